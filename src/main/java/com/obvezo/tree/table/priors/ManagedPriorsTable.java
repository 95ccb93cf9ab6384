/*
 * Provides a Swing property control that shows a PriorsTableModel in a scrolled table, with
 * Normalize and Equalize buttons beneath it. initControl must run first: it stores the context
 * that getResources reads, builds the buttons and sets the localised column names. getControlValue
 * may ask the user to normalise, then turns each priors entry into a Structure with the value and
 * probability at attributes 0 and 1. setControlValue runs the model's equalise step and then
 * writes each given probability into the priors matrix.
 */
package com.obvezo.tree.table.priors;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.StructureValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Property control showing an editable priors table with normalize and equalize buttons.
 */
public class ManagedPriorsTable extends JTable implements PropertyControl
{
    private static final long serialVersionUID = -5793829121060458388L;

    /** Localised keys */
    private static final String PriorNormalize = "PriorNormalize";
    /**
     * The normalize and equalize keys also serve as the buttons' action commands, which
     * ButtonsAction compares against.
     */
    private static final String PriorEqualize = "PriorEqualize";
    private static final String PriorTable_Value = "PriorTable.Value";
    private static final String PriorTable_Probability = "PriorTable.Probability";
    private static final String PriorNormalize_QuestionTitle = "PriorNormalize.QuestionTitle";
    private static final String PriorNormalize_Question = "PriorNormalize.Question";

    /**
     * Holds the table's scroll pane at the centre; initButtons adds the button row at the south
     * edge.
     */
    private JPanel containerPanel;

    /** Normalize button */
    private JButton normalize = null;

    /** Equalize button */
    private JButton equalize = null;

    /**
     * Set in initControl. getResources, and through it getControlValue and initButtons, throw
     * NullPointerException before then.
     */
    private PropertyControlContext propertyControlContext;

    public ManagedPriorsTable()
    {
        super( new PriorsTableModel() );
        // Standard JTable client property that stops cell editing on focus loss, so an edited
        // probability reaches the model before it is read.
        putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

        containerPanel = new JPanel( new BorderLayout() );
        JScrollPane scrollPane = new JScrollPane( this );

        getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        setRowSelectionAllowed( false );
        setColumnSelectionAllowed( false );
        setCellSelectionEnabled( true );

        containerPanel.setMinimumSize( new Dimension( 180, 120 ) );
        containerPanel.setPreferredSize( new Dimension( 180, 120 ) );
        containerPanel.add( scrollPane, BorderLayout.CENTER );
    }

    public void setModel( TableModel model )
    {
        // Only a PriorsTableModel is accepted; any other model throws ClassCastException, which
        // keeps the casts in the other methods valid.
        super.setModel( (PriorsTableModel)model );
    }

    public void setEnabled( boolean val )
    {
        setBackground( val ? Color.white : Color.lightGray );
        // Disabling also drops the selection, so no cell stays highlighted on the grey background.
        if( !val )
            clearSelection();
        super.setEnabled( val );
    }

    public String getToolTipText( MouseEvent e )
    {
        return null;
    }

    public void normalisePriors()
    {
        ( (PriorsTableModel)getModel() ).normalisePriors();
    }

    public void equalisePriors()
    {
        ( (PriorsTableModel)getModel() ).equalisePriors();
    }

    public boolean isPriorsNormalised()
    {
        return ( (PriorsTableModel)getModel() ).isPriorsNormalised();
    }

    public void dataModelUpdated( DataModel dataModel )
    {
    }

    public void disposeControl()
    {
    }

    /**
     * editingRow and editingColumn are read before removeEditor resets them to -1. A null editor
     * value leaves the cell untouched.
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

    public Object getControlValue()
    {
        ArrayList<Object> retVal = new ArrayList<Object>();
        // This may open a modal yes/no dialog, so fetching the value can wait on the user. If the
        // answer is No, the priors are returned as they are.
        confirmNormalize();

        PriorsTableModel model = (PriorsTableModel)getModel();
        StructureValueDescriptor structureValueDescriptor = (StructureValueDescriptor)propertyControlContext
                .getExtensionObjectUI().getExtensionObject().getPropertyValueDescriptor("tree.CustomPriors");
        StructureDefinition structureDef = structureValueDescriptor.getStructureDefinition();
        Iterator<PriorsMatrix.PriorsEntry> it = model.getPriors().iterator();
        while (it.hasNext())
        {
            PriorsMatrix.PriorsEntry e = it.next();
            Object v = e.getValue();
            Double p = e.getProbability();

            // Attribute 0 holds the value and attribute 1 the probability, the order
            // setControlValue reads back.
            Structure newStruct = structureDef.newDefaultStructure().changeAttributeValue(0, v)
                    .changeAttributeValue(1, p);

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
        // The context must be stored before initButtons and getResources run, because both read
        // it.
        initButtons();
        // The column headers come from the localised strings for value and probability.
        SwingResourceProvider res = getResources();
        String value = res.getString( PriorTable_Value );
        String proba = res.getString( PriorTable_Probability );
        ( (PriorsTableModel)getModel() ).setColumnNames( new String[] { value, proba } );
    }

    public boolean isControlEnabled()
    {
        return this.isEnabled();
    }

    public void setControlEnabled( boolean value )
    {
        this.setEnabled( value );
        // The buttons exist only after initControl; calling this earlier throws
        // NullPointerException.
        normalize.setEnabled(value);
        equalize.setEnabled(value);
    }

    public void setControlValue( Object value )
    {
        PriorsTableModel model = (PriorsTableModel)getModel();
        // The model's equalise step runs first, so values absent from the list keep what that step
        // assigns.
        model.equalisePriors();

        ArrayList<Object> priors = (ArrayList<Object>)value;
        Iterator<Object> it = priors.iterator();
        while (it.hasNext())
        {
            Structure s = (Structure)it.next();
            // PriorsMatrix.setProbability matches entries by toString. A Structure holding "yes"
            // and 0.7 replaces an entry whose value prints as "yes"; otherwise a new entry is
            // appended. Attribute 1 must be a Double.
            model.getPriors().setProbability( s.getAttributeValue(0), (Double)s.getAttributeValue(1));
        }
        // Only a repaint follows; no table model event is fired here.
        if( priors.size() > 0 )
            repaint();
    }

    public SwingResourceProvider getResources()
    {
        return propertyControlContext.getExtensionObjectUI().getSwingResourceProvider();
    }

    /**
     * Update the columns to the fields found in the target field
     */
    public void updateTarget( Field target )
    {
        PriorsTableModel model = (PriorsTableModel)getModel();
        model.updateTarget( target );
    }

    /**
     * Both buttons share one listener, which tells them apart by action command. The button row is
     * right-aligned below the table.
     */
    private void initButtons()
    {
        SwingResourceProvider res = getResources();
        normalize = new JButton( res.getString( PriorNormalize ) );
        equalize = new JButton( res.getString( PriorEqualize ) );
        normalize.setActionCommand( PriorNormalize );
        equalize.setActionCommand( PriorEqualize );
        ButtonsAction action = new ButtonsAction();
        normalize.addActionListener( action );
        equalize.addActionListener( action );
        JPanel jp = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        jp.add( normalize );
        jp.add( equalize );
        containerPanel.add( jp, BorderLayout.SOUTH );
    }

    /**
     * Asks the user whether to normalise the priors when the table is enabled and they are not normalised.
     */
    private void confirmNormalize()
    {
        PriorsTableModel model = (PriorsTableModel)getModel();
        // The dialog appears only for an enabled table whose priors are not normalised. A disabled
        // control hands back its values without a prompt.
        if( isEnabled() && !model.isPriorsNormalised() )
        {
            ResourceProvider res = getResources();
            int retVal = JOptionPane.showConfirmDialog( this, res.getString( PriorNormalize_Question ), res
                    .getString( PriorNormalize_QuestionTitle ), JOptionPane.YES_NO_OPTION );
            // Any answer other than Yes, including closing the dialog, leaves the priors
            // unchanged.
            if( retVal == JOptionPane.YES_OPTION )
                model.normalisePriors();
        }
    }

    /**
     * Commands other than the two keys are ignored.
     */
    private class ButtonsAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            String cmd = e.getActionCommand();
            if( PriorNormalize.equals( cmd ) )
                normalisePriors();
            else if( PriorEqualize.equals( cmd ) )
                equalisePriors();
        }
    }
}
