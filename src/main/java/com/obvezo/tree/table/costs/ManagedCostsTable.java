/*
 * Provides a Swing property control that edits a costs matrix in a table inside a scroll pane. A
 * second table serves as the row header and repeats the main table's column names as row labels.
 * initControl must run before getResources or getControlValue, because it stores the context they
 * read. Values move as lists of Structures. setControlValue resets every cost to the matrix
 * default and then writes each given entry. getControlValue builds one Structure per matrix entry,
 * with the true value, predicted value and cost at attributes 0, 1 and 2.
 */
package com.obvezo.tree.table.costs;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.StructureValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIContext;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.tree.table.AbstractRowHeaderTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ManagedCostsTable extends JTable implements PropertyControl
{
    /**
     * Row-header model whose labels come from the main table's column names: row i of the header
     * shows the name of column i of the main table, for as many rows as the main model reports.
     */
    private static class ValueRowHeaderModel extends AbstractRowHeaderTableModel
    {
        private static final long serialVersionUID = 5379498770924961078L;

        /**
         * Labels cached by tableChanged; RowHeaderTable reads longestLabel through getLongestLabel
         * to size its single column.
         */
        private final List<String> columnNames = new ArrayList<String>(0);
        private String longestLabel = "";

        public ValueRowHeaderModel( JTable table )
        {
            super( table );
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt( int row, int col )
        {
            // Rows past the cached labels render as empty text instead of throwing
            // IndexOutOfBoundsException.
            if( columnNames.size() <= row )
                return "";

            return columnNames.get( row );
        }

        public String getLongestLabel()
        {
            return longestLabel;
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
         */
        public void tableChanged( TableModelEvent e )
        {

            // Rebuild order is clear, announce removal of the old rows, then read the names and
            // announce insertion; for example, 3 old rows and 4 model rows fire rows 0 to 2
            // deleted, then rows 0 to 3 inserted.
            TableModel model = getTable().getModel();

            int oldSize = columnNames.size();
            int size = model.getRowCount();
            columnNames.clear();
            if( oldSize > 0 )
                fireTableRowsDeleted( 0, oldSize - 1 );

            // The running maximum restarts at zero on each rebuild, so names "A", "Bb" and "C"
            // leave longestLabel as "Bb"; if every name is empty, the previous label stays.
            int maxChars = 0;
            for( int i = 0; i < size; i++ )
            {
                String name = model.getColumnName( i );
                if( name.length() > maxChars )
                {
                    longestLabel = name;
                    maxChars = name.length();
                }
                columnNames.add( name );
            }
            // An empty model fires no insert event, since the range 0 to -1 would be meaningless.
            if( size > 0 )
                fireTableRowsInserted( 0, size - 1 );
        }
    }

    private static final long serialVersionUID = -8512606102127987655L;

    /** Renderer for the custom matrix*/
    private CostMatrixTableCellRenderer matrixCellRenderer = new CostMatrixTableCellRenderer();

    /**
     * Returned by getUIComponent; the table sits in its scroll pane at the centre of this panel.
     */
    private JPanel containerPanel;

    /**
     * Both context fields receive the same object in initControl and are null until then.
     */
    private SwingUIContext uiElementContext;

    private PropertyControlContext propertyControlContext;

    public ManagedCostsTable()
    {
        super( new CostsMatrixTableModel() );
        // Standard JTable client property that stops cell editing when focus leaves the table, so
        // a typed cost reaches the model before the value is read.
        putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

        containerPanel = new JPanel( new BorderLayout() );
        JScrollPane scrollPane = new JScrollPane( this );

        // add the row column coords
        RowHeaderTable rowTable = new RowHeaderTable( new ValueRowHeaderModel( this ) );
        // Sized before it is attached so that the header view starts at the width computed from
        // its labels.
        rowTable.setSize( rowTable.getPreferredSize() );
        rowTable.setResizingAllowed( false );
        rowTable.setAsScrollPaneRowHeader( scrollPane );

        containerPanel.setMinimumSize( new Dimension( 120, 80 ) );
        containerPanel.setPreferredSize( new Dimension( 120, 80 ) );
        containerPanel.add( scrollPane, BorderLayout.CENTER );
    }

    /**
     * Runs from initControl once the property name is known. Single cells are selectable, columns
     * keep their order and are not auto-resized, and Double cells draw through the matrix
     * renderer.
     */
    private void configTable( String id, ExtensionObjectUI extensionSwingUI )
    {
        setName( id );
        getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        setRowSelectionAllowed( false );
        setColumnSelectionAllowed( false );
        setCellSelectionEnabled( true );
        setDefaultRenderer( Double.class, matrixCellRenderer );
    }

    public SwingResourceProvider getResources()
    {
        // Throws NullPointerException if called before initControl has set the context.
        return uiElementContext.getExtensionObjectUI().getSwingResourceProvider();
    }

    public void setEnabled( boolean val )
    {
        setBackground( val ? Color.white : Color.lightGray );

        super.setEnabled( val );
    }

    public String getToolTipText( MouseEvent e )
    {
        // Returning null disables tooltips for every cell.
        return null;
    }

    /**
     * editingRow and editingColumn are read before removeEditor, which resets them to -1. A null
     * editor value leaves the cell unchanged but still closes the editor.
     */
    public void editingStopped( ChangeEvent e )
    {
        TableCellEditor editor = getCellEditor();
        if( editor != null )
        {
            Object value = editor.getCellEditorValue();
            if( value != null )
                setValueAt( value, editingRow, editingColumn );
            removeEditor();
        }
    }

    /**
     * Update the columns to the fields found in the target field
     */
    public void updateTarget( Field target )
    {
        // The cast assumes the model installed by the constructor is still in place.
        CostsMatrixTableModel model = (CostsMatrixTableModel)getModel();
        model.updateTarget( target );
    }

    public void dataModelUpdated( DataModel dataModel )
    {
    }

    public void disposeControl()
    {
    }

    public Object getControlValue()
    {
        ArrayList<Object> retVal = new ArrayList<Object>();
        // The Structure layout comes from the descriptor of the extension object's tree.Costs
        // property.
        StructureValueDescriptor structureValueDescriptor = (StructureValueDescriptor)propertyControlContext
                .getExtensionObjectUI().getExtensionObject().getPropertyValueDescriptor("tree.Costs");
        StructureDefinition structureDef = structureValueDescriptor.getStructureDefinition();
        CostsMatrixTableModel model = (CostsMatrixTableModel)getModel();
        Iterator<CostsMatrix.CostsEntry> it = model.getCostMatrix().iterator();
        while (it.hasNext())
        {
            CostsMatrix.CostsEntry e = it.next();
            Object p = e.getPredictedValue();
            Object t = e.getTrueValue();
            Double d = e.getCost();

            // The attribute order (true value, predicted value, cost) matches what setControlValue
            // reads back.
            Structure newStruct = structureDef.newDefaultStructure().changeAttributeValue(0, t)
                    .changeAttributeValue(1, p).changeAttributeValue(2, d);

            retVal.add(newStruct);
        }
        return retVal;
    }

    public JComponent getUIComponent()
    {
        return containerPanel;
    }

    public void initControl( String propertyName, Properties properties, PropertyControlContext propertyControlContext )
    {
        this.setName( propertyName );
        this.propertyControlContext = propertyControlContext;
        this.uiElementContext = propertyControlContext;
        configTable( propertyName, propertyControlContext.getExtensionObjectUI() );
    }

    public boolean isControlEnabled()
    {
        return this.isEnabled();
    }

    public void setControlEnabled( boolean value )
    {
        this.setEnabled( value );
    }

    public void setControlValue( Object value )
    {
        // Resetting first means entries missing from the new list go back to the default cost
        // instead of keeping earlier values. The value must be an ArrayList of Structures; null or
        // any other type ends in an exception.
        resetCostsValue();
        CostsMatrixTableModel model = (CostsMatrixTableModel)getModel();
        ArrayList<Object> costs = (ArrayList<Object>)value;
        Iterator<Object> it = costs.iterator();
        while (it.hasNext())
        {
            Structure s = (Structure)it.next();
            Object t = s.getAttributeValue(0);
            Object p = s.getAttributeValue(1);
            // Attribute 2 must hold a Double, or the cast throws ClassCastException.
            Double d = (Double)s.getAttributeValue(2);

            model.getCostMatrix().setCost( t, p, d );
        }
        // An empty list skips this event because resetCostsValue has already fired one.
        if (costs.size() > 0)
        {
            model.fireTableDataChanged();
            this.repaint();
        }
    }

    private void resetCostsValue()
    {
        CostsMatrixTableModel model = (CostsMatrixTableModel)getModel();
        
        // Entries are copied out first, so no setCost call runs while the matrix's own iterator is
        // still open.
        Iterator<CostsMatrix.CostsEntry> it = model.getCostMatrix().iterator();
        List<CostsMatrix.CostsEntry> list = new ArrayList<CostsMatrix.CostsEntry>();
        while (it.hasNext())
        {
            list.add(it.next());
        }
        
        for(CostsMatrix.CostsEntry costsEntry : list)
            model.getCostMatrix().setCost( costsEntry.getTrueValue(), costsEntry.getPredictedValue(), model.getCostMatrix().getDefaultCost() );        
        model.fireTableDataChanged();
    }
}
