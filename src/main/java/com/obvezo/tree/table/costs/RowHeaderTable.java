package com.obvezo.tree.table.costs;

import com.obvezo.tree.table.RowHeaderTableModel;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Provides the RowHeaderTableModel to render a table on the left
 */
public class RowHeaderTable extends JTable
{
    public final static int LABEL_PADDING = 5;

    private static class RowHeaderRenderer extends DefaultTableCellRenderer
    {
        public RowHeaderRenderer()
        {
            setBackground( UIManager.getColor( "TableHeader.background" ) );
        }

    }

    /**
     * Field initialisers run after the JTable constructor, which already calls setModel and
     * tableChanged; during those calls autoFit is still false, so no width is computed there.
     */
    private boolean autoFit = true;

    public RowHeaderTable( RowHeaderTableModel model )
    {
        super( model );
        setRowSelectionAllowed( true );
        setColumnSelectionAllowed( false );
        setCellSelectionEnabled( false );
        setAutoscrolls( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        setBackground( getTableHeader().getBackground() );

        // Not focusable, so keyboard focus stays in the main table.
        setFocusable( false );

        // Reuses the header's renderer so row labels look like column headers, aligned to the
        // leading edge; otherwise a plain renderer with the header background is used.
        TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
        if( renderer instanceof JLabel )
        {
            ( (JLabel)renderer ).setHorizontalAlignment( SwingConstants.LEADING );
        }
        else
        {
            renderer = new RowHeaderRenderer();
        }
        setDefaultRenderer( String.class, renderer );

        // Hence this explicit call, once the model and header both exist.
        updateWidth();
    }

    protected void updateWidth()
    {
        setColumnWidth( ((RowHeaderTableModel)getModel() ).getLongestLabel() );
    }

    /* (non-Javadoc)
     * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
     */
    public void setModel( TableModel model )
    {
        // Only a RowHeaderTableModel is accepted; any other model throws ClassCastException.
        super.setModel( (RowHeaderTableModel)model );
        if( autoFit )
            updateWidth();
    }

    public void setColumnWidth( String longestString )
    {
        // A null label leaves the current width unchanged.
        if( longestString == null )
            return;
        FontMetrics ft = getFontMetrics( this.getFont() );
        Dimension d = this.getPreferredSize();
        // Column width is the text width plus LABEL_PADDING on each side: a 60-pixel label gives
        // 70 pixels.
        int sw = LABEL_PADDING * 2 + ft.stringWidth( longestString );
        d.width = sw;
        // Keeps the preferred height but narrows the viewport to the label column, which is the
        // width the scroll pane gives its row header.
        setPreferredScrollableViewportSize( d );

        TableColumn column0 = getColumnModel().getColumn( 0 );
        column0.setWidth( sw );
        column0.setPreferredWidth( sw );

        // The header gets the same width so the upper-left corner lines up with the column.
        getTableHeader().setSize( sw, getTableHeader().getHeight() );
    }

    /**
     * Gets the resizing allowed flag defined in the table's header.
     *
     * @return true if resizing is allowed
     */
    public boolean getResizingAllowed()
    {
        return getTableHeader().getResizingAllowed();
    }

    /**
     * Sets the resizing allowed flag defined in the table's header.
     *
     * @param val <code>true</code> to enable resizing
     */
    public void setResizingAllowed( boolean val )
    {
        getTableHeader().setResizingAllowed( val );
    }

    /**
     * Get auto-fit option.
     *
     * @return <code>true</code> if auto-fit is enabled
     */
    public boolean getAutoFit()
    {
        return autoFit;
    }

    /**
     * Sets the auto-fitting behavior of the table. If auto-fitting is set to true, the table's column is resized to make
     * sure headers are completely visible.
     *
     * @param val <code>true</code> to enable auto-fitting
     */
    public void setAutoFit( boolean val )
    {
        autoFit = val;
        // Only invalidates; the width is recomputed at the next model change or setModel.
        invalidate();
    }

    /**
     * Modifies a JScrollPane by adding this table as the row header view and this table's header as corner component.
     * Reordering is disabled on that header.
     *
     * @param scrollPane the scroll pane to adjust
     */
    public void setAsScrollPaneRowHeader( JScrollPane scrollPane )
    {
        JTableHeader rowHeader = getTableHeader();
        rowHeader.setReorderingAllowed( false );

        scrollPane.setRowHeaderView( this );
        scrollPane.setCorner( JScrollPane.UPPER_LEFT_CORNER, rowHeader );
    }

    /**
     *
     * Removes this table from a row header view in a scroll pane.
     *
     * @param scrollPane a scroll pane with this table as the row header
     */
    public void removeAsScrollPaneRowHeader( JScrollPane scrollPane )
    {
        scrollPane.setCorner( JScrollPane.UPPER_LEFT_CORNER, null );
        // Requires a row header viewport to exist already, as set by setAsScrollPaneRowHeader;
        // otherwise getRowHeader() returns null.
        scrollPane.getRowHeader().setView( null );
    }

    /*
     * Method tableChanged. Event received if the underlying model is modified.
     *
     * @see javax.swing.event.TableModelListener#tableChanged(TableModelEvent)
     */
    public void tableChanged( TableModelEvent e )
    {
        super.tableChanged( e );
        if( autoFit )
            updateWidth();
    }
}
