package com.obvezo.tree.table;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Row header model that mirrors the rows of a main table and shows one label column; the value of
 * each label is left to subclasses.
 */
public abstract class AbstractRowHeaderTableModel extends AbstractTableModel implements RowHeaderTableModel {
	private JTable table;
	
	protected AbstractRowHeaderTableModel(JTable table){
    	this.table = table;
    	// This object is registered as a listener on the main table's model, so the header hears
    	// about that model's changes.
    	table.getModel().addTableModelListener(this);
	}
	
	public JTable getTable(){
		return table;
	}
	
	public int getColumnCount(){
		return 1;
	}
	
	public int getRowCount(){
		// Follows the main table's row count so header rows line up with table rows.
		return table.getRowCount();
	}
	
	public Class<?> getColumnClass(int col){
		return String.class;
	}
	
	public String getColumnName(int col){
		return "";
	}
	
	/**
	 * The actual value which is going to displayed in the RowHeaderCells based on the 
	 * row and the column
	 */
	public abstract Object getValueAt(int rowIndex, int columnIndex);
}
