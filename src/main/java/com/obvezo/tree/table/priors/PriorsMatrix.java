package com.obvezo.tree.table.priors;

import com.obvezo.core.extension.runtime.DocItem;
import com.obvezo.core.extension.runtime.DocumentContentException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PriorsMatrix implements Cloneable
{
    private List<PriorsEntry> entries = null;

    private final static String TAG_ENTRIES = "entries";
    private final static String TAG_ENTRY = "entry";
    private final static String TAG_VALUE = "value";
    private final static String TAG_PROBABILITY = "probability";

    /**
     * Creates an empty priors matrix.
     */
    public PriorsMatrix()
    {
        entries = new ArrayList<PriorsEntry>();
    }

    /**
     * Creates a new Matrix using the specified entries.
     *
     * @param entries the priors entries
     */
    protected PriorsMatrix( List<PriorsEntry> entries )
    {
        // The list is copied, so later adds or sets on either list do not reach the other; the
        // entry objects themselves are shared.
        this.entries = new ArrayList<PriorsEntry>( entries );
    }

    /**
     * Returns the priors entry at the specified position. No cross checks are performed.
     *
     * @param i index of the entry into the entry list.
     * @return the entry at the specified location
     */
    public PriorsEntry getEntry( int i )
    {
        // Throws IndexOutOfBoundsException outside 0 to size() - 1.
        return entries.get( i );
    }

    /**
     * Search the index of the value passed as parameter.
     *
     * @param value to search in the entry values
     * @return the index or -1 if value is not found
     */
    protected int find( Object value )
    {
        // Matches by toString, so Integer 1 and String "1" count as the same value; searching from
        // the end, the last of duplicate entries is found. A null value or entry value throws
        // NullPointerException.
        for( int i = entries.size() - 1; i >= 0; --i )
        {
            PriorsEntry entry = entries.get( i );
            if( entry.getValue().toString().equals( value.toString() ) )
                return i;
        }
        return -1;
    }

    /**
     * Checks if a value is contained in the list of values.
     *
     * @param value
     * @return true if value is contained by this Priors
     */
    public boolean contains( Object value )
    {
        if( find( value ) >= 0 )
            return true;

        return false;
    }

    /**
     * Get a value for priors
     *
     * @param value the value for the priors
     * @return the priors or null
     */
    public Double getProbability( Object value )
    {
        int pos = find( value );
        if( pos >= 0 )
            return entries.get( pos ).getProbability();

        return null;
    }

    /**
     * Set a probability for the values
     *
     * @param value the value of the probab
     * @param probability the probability value
     */
    public void setProbability( Object value, Double probability )
    {
        int pos = find( value );
        if( pos >= 0 )
            entries.set( pos, new PriorsEntry( value, probability ) );
        else
            entries.add( new PriorsEntry( value, probability ) );
    }

    /*
     * Returns the number of entries.
     */
    public int size()
    {
        return entries.size();
    }

    /**
     * Returns an iterator over the elements of this object.
     *
     * @return an iterator over the elements.
     */
    public Iterator<PriorsEntry> iterator()
    {
        return entries.iterator();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        // Entries are shared with the copy; since PriorsEntry fields are final, changes go through
        // setProbability, which replaces an entry instead of altering it.
        return new PriorsMatrix( entries );
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object other )
    {
        if( this == other )
            return true;
        if( other == null || !( other instanceof PriorsMatrix ) )
            return false;

        PriorsMatrix matrix = (PriorsMatrix)other;
        // Equality depends on entry order and on PriorsEntry.equals, which compares values with
        // equals rather than toString, so "1" and 1 differ here although find treats them alike.
        return entries.equals( matrix.entries );
    }

    /**
     * Write a PriorsMatrix to a DocItem.
     *
     * @param item parent DocItem
     */
    public void save( DocItem item )
    {
        DocItem entryItem = item.addItem( TAG_ENTRIES );
        Iterator<PriorsEntry> it = entries.iterator();
        while( it.hasNext() )
        {
            PriorsEntry entry = it.next();

            DocItem priorItem = entryItem.addItem( TAG_ENTRY );
            priorItem.addValue( TAG_VALUE, entry.getValue() );
            priorItem.addValue( TAG_PROBABILITY, entry.getProbability() );
        }
    }

    /**
     * Restored a PriorsMatrix from a DocItem.
     *
     * @param item DocItem to restore a PriorsMatrix from
     * @return the PriorsMatrix restored from the DocItem
     * @exception DocumentContentException if the item structure is invalid
     */
    public static PriorsMatrix restore( DocItem item ) throws DocumentContentException
    {
        PriorsMatrix table = new PriorsMatrix();
        List<PriorsEntry> entries = table.entries;
        // Entries are appended as read; duplicate values are not merged.
        Iterator<DocItem> it = item.getItems( TAG_ENTRIES, TAG_ENTRY );
        while( it.hasNext() )
        {
            DocItem entryItem = it.next();
            Object value = entryItem.getTypedValue( TAG_VALUE );
            Double probability = new Double( ( entryItem.getDoubleValue( TAG_PROBABILITY ) ) );

            entries.add( new PriorsEntry( value, probability ) );
        }
        return table;
    }

    public static class PriorsEntry
    {
        private final Object value;
        private final Double probability;

        public PriorsEntry( Object value, Double probability )
        {
            this.value = value;
            this.probability = probability;
        }

        public boolean equals( Object object )
        {
            if( object instanceof PriorsEntry )
            {
                PriorsEntry priorObject = (PriorsEntry)object;
                // Throws NullPointerException if this entry's value or probability is null.
                if( value.equals( priorObject.value ) && probability.equals( priorObject.probability ) )
                    return true;
                else
                    return false;
            }
            else
                return false;
        }

        public Object getValue()
        {
            return value;
        }

        public Double getProbability()
        {
            return probability;
        }
    }

    public static class Property extends PropertyDescriptor
    {
        public Property( String name ) throws IntrospectionException
        {
            // No accessor names: PriorsMatrix has no get/set pair for the descriptor to look up.
            super( name, PriorsMatrix.class, null, null );
        }

        public boolean isValidValue( Object value )
        {
            // null counts as a valid value.
            if( value != null && !( value instanceof PriorsMatrix ) )
                return false;
            else
                return true;
        }

        public Object copy( Object value )
        {
            return new PriorsMatrix( ( (PriorsMatrix)value ).entries );
        }

        public void saveValue( DocItem item, Object value )
        {
            if( value != null )
                ( (PriorsMatrix)value ).save( item );
        }

        public Object restoreValue( DocItem item ) throws DocumentContentException
        {
            // An empty item restores as null, matching saveValue, which writes nothing for null.
            return ( item.isEmpty() ? null : PriorsMatrix.restore( item ) );
        }
    }
}
