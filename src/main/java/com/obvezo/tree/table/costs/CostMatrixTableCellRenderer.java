/*
 * Draws cost-matrix cells as right-aligned text, shading diagonal cells, where the true and
 * predicted value match, in gray and all other cells in white.
 */
package com.obvezo.tree.table.costs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CostMatrixTableCellRenderer extends DefaultTableCellRenderer {
    public CostMatrixTableCellRenderer() {
    }
    
    /**
     * This one label is returned for every cell, so each call must set the text and colors again;
     * a null value gets empty text but keeps the diagonal shading.
     */
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, 
                                                   int row,
                                                   int column) {

        if (value != null) {
            setText(value.toString());
            // Only right justify
            setHorizontalAlignment(SwingConstants.RIGHT);

            if (row == column) {
                setBackground(new Color(195, 195, 195));
                setForeground(Color.black);
            }
            else {
                setBackground(Color.white);
                setForeground(Color.black);
            }
        }
        else {
            setText("");
            setBackground(row == column ? new Color(195, 195, 195) : Color.white);
        }

        return this;
    }
}
