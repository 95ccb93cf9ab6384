/*
 * Shows a cost matrix as a square Swing table whose rows stand for true values and columns for
 * predicted values, both taken from the valid values of a discrete target field. updateTarget
 * rebuilds the value list and the table structure. Cell reads and edits go through the matrix,
 * with the diagonal fixed at zero cost. The list-editing methods are not supported and throw.
 */
package com.obvezo.tree.table.costs;

import com.obvezo.framework.common.data.Field;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CostsMatrixTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -6540716806816955520L;
	private CostsMatrix matrix;
	private Field fieldSetProvider;
	/**
	 * Row i and column i both stand for targetValues.get(i), and an empty list gives a 0 by 0
	 * table.
	 */
	private List<Object> targetValues = new ArrayList<Object>();
	private static final Double NO_COST = new Double(0);
	
	public CostsMatrixTableModel() {
		matrix = new CostsMatrix();
		this.fireTableStructureChanged();
	}
	
	public CostsMatrixTableModel(Field fsp) {
		matrix = new CostsMatrix();
		this.fieldSetProvider = fsp;
	}
    
	public void setFieldSetProvider(Field fsp) {
		this.fieldSetProvider = fsp;
		updateDataModel();
	}
	
	protected Field getFieldSetProvider() {
		return this.fieldSetProvider;
	}
	
	public CostsMatrix getCostMatrix() {
		return matrix;
	}
	
	/**
	 * The given matrix is used as it is, so later cell edits change that same object.
	 */
	public void setCostMatrix(CostsMatrix matrix) {
		this.matrix = matrix;
		this.fireTableStructureChanged();
	}
	
	public Object getValue() {
		return getCostMatrix();
	}
	
	public void setValue(Object value) {
		setCostMatrix((CostsMatrix) value);
	}
	public void addNewEntry() {
		throw new UnsupportedOperationException();
	}

	public void insertNewEntryAt(int index) {
		throw new UnsupportedOperationException();
	}

	public int moveUp(int index) {
		throw new UnsupportedOperationException();
	}

	public int moveDown(int index) {
		throw new UnsupportedOperationException();
	}
	
	public int[] moveUp(int indices[]) {
		throw new UnsupportedOperationException();
	}
	
	public int[] moveDown(int indices[]) {
		throw new UnsupportedOperationException();
	}
	
	public int moveToTop(int index) {
		throw new UnsupportedOperationException();
	}

	public int moveToBottom(int index) {
		throw new UnsupportedOperationException();
	}
	
	public int[] moveToTop(int indices[]) {
		throw new UnsupportedOperationException();
	}
	
	public int[] moveToBottom(int indices[]) {
		throw new UnsupportedOperationException();
	}
	
	public void remove(int idx) {
		throw new UnsupportedOperationException();
	}
	
	public void remove(int[] indices) {
		throw new UnsupportedOperationException();
	}
	
	public void removeAll() {
		throw new UnsupportedOperationException();
	}
	
	public void updateDataModel() {
	}
	
	public int getRowCount() {
		return targetValues.size();
	}

	public int getColumnCount() {
		return targetValues.size();
	}

	public String getColumnName(int columnIndex) {
		return (targetValues.get(columnIndex)).toString();
	}

	public Class<?> getColumnClass(int columnIndex) {
		return Double.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (rowIndex != columnIndex) {
			return true;
		}
		return false;
	}

	/**
	 * For example, with targets "yes" and "no", cell (1,1) returns 0, and cell (0,1) returns the
	 * cost for true "yes" and predicted "no", which is the default unless it has been set.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex == columnIndex) {
			return NO_COST;
		}
		// this is a "shortcut" way to avoid wrong results due to update event from target field 
		// late to arrive than table.
		if ((rowIndex >= targetValues.size()) || (columnIndex >= targetValues.size())) {
			return matrix.getDefaultCost();
		}
		return matrix.getCost(targetValues.get(rowIndex), targetValues.get(columnIndex));
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (isCellEditable(rowIndex, columnIndex)) {
			// Values that are not numbers are ignored; numbers are stored as Double and only the
			// edited cell is repainted.
			if (aValue instanceof Number){
				Double nextValue = new Double(((Number)aValue).doubleValue());
				matrix.setCost(targetValues.get(rowIndex), targetValues.get(columnIndex), nextValue);
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}
	}

	public void updateTarget(Field target) {
		this.targetValues.clear();
		// A null or non-discrete target leaves the list empty, and a structure change is fired
		// either way so the view drops the old rows and columns.
		if ((target != null) && target.isMeasureDiscrete()) {
			this.targetValues.addAll(target.getValidValueDescriptor().getValues());
		} 
		this.fireTableStructureChanged();
	}
}
