package com.obvezo.tree.table;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Model of a row header: it listens to the main table's model for changes and gives the longest
 * label, which the row header sizes its column from.
 */
public interface RowHeaderTableModel extends TableModel, TableModelListener {
	public String getLongestLabel();
}
