package com.obvezo.tree.table.priors;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This is a customized table model which stores target priors values
 * for a specific tree model. It is capable of generating target priors
 * from a given target field.
 */
public class PriorsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1012681709544882447L;

	static final int COLUMN_COUNT = 2;
	static final int VALUE_COLUMN = 0;
	static final int PROBABILITY_COLUMN = 1;
	
	/** The actual priors matrix which contains target values and frequencies; */
	private PriorsMatrix priors;

	/** A list of target values, generated from the target field, for displaying; */
	private List<Object> targetValues;
	/** The target field; */
	Field outField;

	private String[] columnNames;
	
	/**
	 * The constructor of the table model.
	 */
	public PriorsTableModel() {
		priors = new PriorsMatrix();
		targetValues = new ArrayList<>();
		
		columnNames = createDefaultColumnNames();
	}

	/**
	 * An alternate constructor of the table model.
	 */
	public PriorsTableModel(boolean weightColumn) {
		priors = new PriorsMatrix();
		targetValues = new ArrayList<>();
		
		columnNames = createWeightColumnNames();
	}

	/**
	 * Does nothing.
	 */
	public synchronized void setDataModel() {
	}

	/**
	 * This method returns the PriorsMatrix object.
	 * 
	 * @return targetPriors
	 */
	public PriorsMatrix getPriors() {
		return priors;
	}

	/**
	 * This method sets the PriorsMatrix object and notifies listeners
	 * that the table structure changed.
	 */
	public void setPriors(PriorsMatrix aPriorsMatrix) {
		priors = aPriorsMatrix;
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return targetValues.size();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}
	
	private String[] createDefaultColumnNames() {
		String[] columnNames = new String[COLUMN_COUNT];
		return columnNames;
	}
	
	private String[] createWeightColumnNames() {
		String[] columnNames = new String[COLUMN_COUNT];
		return columnNames;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Double lets the table use a numeric renderer and editor for probabilities, the only
		// editable column.
		if (columnIndex == PROBABILITY_COLUMN)
			return Double.class;

		return Object.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == PROBABILITY_COLUMN)
			return true;

		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex < targetValues.size()) {
			Object value = targetValues.get(rowIndex);
			
			if (columnIndex == VALUE_COLUMN) {
				return value;
			} else if (columnIndex == PROBABILITY_COLUMN) {
				// Converts the value to the same Integer or Double form that updateTarget uses as
				// the key, so the lookup in priors finds the entry. Without a target field the raw
				// value is used.
				if (outField != null) {
					if (outField.getFieldStorage() == StorageType.integer) {
						value = new Integer(((Number) value).intValue());
					} else if (outField.getFieldStorage() == StorageType.real) {
						value = new Double(((Number) value).doubleValue());
					}
				}
				
				return priors.getProbability(value);
			}
		}
		
		return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only probability cells of existing rows are written, and aValue must be a Number. The
		// key is the value converted as in getValueAt, so the cell reads what was written.
		if (rowIndex < targetValues.size() && columnIndex == PROBABILITY_COLUMN) {
			Object value = getValueAt(rowIndex, VALUE_COLUMN);
			if (outField != null && outField.getFieldStorage() == StorageType.integer) {
				value = ((Number) value).intValue();
			} else if (outField != null && outField.getFieldStorage() == StorageType.real) {
				value = ((Number) value).doubleValue();
			}
			priors.setProbability(value, new Double(((Number) aValue).doubleValue()));
		}
	}

	/**
	 * Normalises the priors probability.
	 */
	public void normalisePriors() {
		int nRows = getRowCount();
		
	    if (nRows > 0) {
			double sum = 0.0;
			double[] oldValues = new double[nRows];
	
			// Every old value is read before any is rewritten, so the sum covers the original
			// column. For example, 2 and 6 sum to 8 and become 0.25 and 0.75.
			for (int i = 0; i < nRows; i++) {
				oldValues[i] = ((Double)getValueAt(i, PROBABILITY_COLUMN)).doubleValue();
				sum += oldValues[i];
			}
			// All zeros have no proportions to keep, so they are left as they are.
			if (sum == 0.0)
				return;
	
			for (int i = 0; i < nRows; i++) {
				setValueAt(new Double(oldValues[i] / sum), i, PROBABILITY_COLUMN);
			}
			
			fireTableDataChanged();
			return;
	    }
	}

	/**
	 * Equalizes the priors probability.
	 */
	public void equalisePriors() {
		int nRows = getRowCount();
		
	    if (nRows > 0) {
			Double value = new Double(1.0 / nRows);
			for (int i = 0; i < nRows; i++) {
				setValueAt(value, i, PROBABILITY_COLUMN);
			}
			
			fireTableDataChanged();
			return;
	    }
	}

	/**
	 * Check if the priors probabilities of all values are normalised.
	 */
	public boolean isPriorsNormalised() {
		int nRows = getRowCount();
		
	    if (nRows > 0) {
			double sum = 0.0;
	
			for (int i = 0; i < nRows; i++) {
				sum += (Double) getValueAt(i, PROBABILITY_COLUMN);
			}
	
			// Sums within 0.001 of 1 count as normalised, to allow for rounding.
			if (sum > .999 && sum < 1.001) {
				return true;
			}
	
			return false;
	    } 
		// An empty table has nothing to normalise.
		return true;
	}

	/**
	 * Update the list of target values from the given target field.
	 */
	public void updateTarget(Field target) {
		// Only the displayed list is reset, so priors keeps entries from earlier targets. A null
		// or non-discrete target leaves the table empty.
		targetValues.clear();
		outField = target;

		if (target != null && target.isMeasureDiscrete()) {
			StorageType type = target.getFieldStorage();
			
			targetValues.addAll(target.getValidValueDescriptor().getValues());
			
			boolean priorSet = false;
			
			for (Object v : targetValues) {
				Object value = v;
				
				if (type == StorageType.integer) {
					value = ((Number) v).intValue();
				} else if (type == StorageType.real) {
					value = ((Number) v).doubleValue();
				}
				
				// New values start at 0.0, so priors already held for known values are kept.
				if (!priors.contains(value)) {
					priors.setProbability(value, new Double(0.0));
				} else {
					priorSet = true;
				}
			}
			
			// No existing prior matched: spread the probability equally
			if (!priorSet) {
				int nValues = targetValues.size();
				// For example, three values each get 1/3, replacing the zeros set above.
				Double defaultProbability = new Double(1.0 / nValues);
				
				for (int i = 0; i < nValues; i++) {
					setValueAt(defaultProbability, i, PROBABILITY_COLUMN);
				}
			}
		}
		// Fires a structure change because the row count may differ from before.
		fireTableStructureChanged();
	}

	/**
	 * @return the columnNames
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * @param columnNames the columnNames to set
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
}
