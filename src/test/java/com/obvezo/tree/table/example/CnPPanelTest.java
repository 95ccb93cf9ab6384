/*
 * Plays a user on the example host. JUnit creates a new instance for each test, so each test gets
 * a fresh host and a help count of zero. The tests cover target changes, costs edits and shading,
 * control values, prior shares, the Normalize and Equalize buttons, disabling, help, interactor
 * teardown and the row header. Helpers find the costs scroll pane as an ancestor of the costs
 * table, the row header as that pane's row-header view, and the priors buttons in the priors
 * component's second child.
 */
package com.obvezo.tree.table.example;

import static com.obvezo.tree.table.CnPTableSwingUIPeer.TREE_COSTS_PROPERTY;
import static com.obvezo.tree.table.CnPTableSwingUIPeer.TREE_CUSTOMPRIORS_PROPERTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.tree.table.costs.RowHeaderTable;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * What a user does with the panel, with the example playing the host.
 */
public class CnPPanelTest {
    private int helpRequests = 0;
    /**
     * Overrides only helpRequested, so that help actions can be counted.
     */
    private final CnPTableExample host = new CnPTableExample(new FrameworkSwingSupport() {
        public void helpRequested(ExtensionObjectSwingUI extensionObjectSwingUI) {
            helpRequests++;
        }
    });

    @Test
    public void openJoinsThePanelToBothControls() {
        assertSame(host.costs, host.panel.getChildItem(TREE_COSTS_PROPERTY));
        assertSame(host.priors, host.panel.getChildItem(TREE_CUSTOMPRIORS_PROPERTY));
    }

    @Test
    public void targetFieldFillsOrEmptiesBothTables() {
        host.chooseTarget("Risk");
        // Risk's three values give a 3 by 3 costs grid and three prior rows.
        assertEquals(3, host.costs.getRowCount());
        assertEquals(3, host.costs.getColumnCount());
        assertEquals(3, host.priors.getRowCount());

        // A continuous field empties both tables, and so does a name the data model doesn't have.
        host.chooseTarget("Income");
        assertEquals(0, host.costs.getColumnCount());
        assertEquals(0, host.priors.getRowCount());

        host.chooseTarget("Grade");
        host.chooseTarget("NoSuchField");
        assertEquals(0, host.costs.getColumnCount());
        assertEquals(0, host.priors.getRowCount());

        host.chooseTarget("Risk");
        // The stored target changes to Income, but the event names no control id. The test expects
        // the three Risk rows to stay.
        host.ui.setControlValue("tree.TargetField", "Income");
        host.peer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, null));
        assertEquals(3, host.priors.getRowCount());
    }

    @Test
    public void costsEditShadingAndRowLabels() {
        host.chooseTarget("Risk");
        host.costs.setValueAt(5.0, 0, 1);
        // A non-numeric entry is not stored, so the cell keeps its off-diagonal default of 1.0.
        // The diagonal stays 0.0 and cannot be edited.
        host.costs.setValueAt("much", 1, 0);
        host.costs.setValueAt(7.0, 2, 2);
        assertEquals(5.0, host.costs.getValueAt(0, 1));
        assertEquals(1.0, host.costs.getValueAt(1, 0));
        assertEquals(0.0, host.costs.getValueAt(2, 2));
        assertFalse(host.costs.isCellEditable(2, 2));
        assertTrue(host.costs.isCellEditable(1, 0));

        // Diagonal cells are rendered grey (195, 195, 195) and off-diagonal cells white.
        Color diagonal = host.costs.prepareRenderer(host.costs.getCellRenderer(1, 1), 1, 1).getBackground();
        Color offDiagonal = host.costs.prepareRenderer(host.costs.getCellRenderer(1, 2), 1, 2).getBackground();
        assertEquals(new Color(195, 195, 195), diagonal);
        assertEquals(Color.white, offDiagonal);

        // Each row-header label equals the name of the column with the same index, so the grid
        // reads as true value against predicted value.
        RowHeaderTable rowHeader = rowHeader();
        for (int i = 0; i < 3; i++) {
            assertEquals(host.costs.getColumnName(i), rowHeader.getValueAt(i, 0));
        }
    }

    @Test
    public void costsControlValueRoundTripAndReset() {
        host.chooseTarget("Grade");
        StructureDefinition costs = new StructureDefinition("trueValue", "predictedValue", "cost");
        // With Grade chosen, the structure for (1L, 2L, 4.0) lands in row 0, column 1, the cell
        // for values 1 and 2.
        host.costs.setControlValue(new ArrayList<Object>(Arrays.asList(
                costs.newDefaultStructure().changeAttributeValue(0, 1L).changeAttributeValue(1, 2L)
                        .changeAttributeValue(2, 4.0))));
        assertEquals(4.0, host.costs.getValueAt(0, 1));

        // A second value replaces the first rather than merging with it: cell (0, 1) falls back to
        // 1.0. The value read back gives the keys as the strings "3" and "4".
        host.costs.setControlValue(new ArrayList<Object>(Arrays.asList(
                costs.newDefaultStructure().changeAttributeValue(0, 3L).changeAttributeValue(1, 4L)
                        .changeAttributeValue(2, 2.5))));
        assertEquals(Arrays.asList(Arrays.asList("3", "4", 2.5)), attributes(host.costs.getControlValue(), 3));
        assertEquals(1.0, host.costs.getValueAt(0, 1));
    }

    @Test
    public void newTargetGetsEqualSharesAndKnownValuesKeepTheirs() {
        // The column names are set before any target is chosen.
        assertEquals("Value", host.priors.getColumnName(0));
        assertEquals("Probability", host.priors.getColumnName(1));
        host.chooseTarget("Risk");
        // Three values give each an equal share of 1/3. Grade's four values give 0.25 each. Back
        // on Risk, good keeps the 0.5 set earlier and the others get 1/3, so set priors persist
        // across target changes.
        assertEquals(1.0 / 3, host.priors.getValueAt(2, 1));
        host.priors.setValueAt(0.5, 0, 1);

        host.chooseTarget("Grade");
        assertEquals(0.25, host.priors.getValueAt(0, 1));
        host.chooseTarget("Risk");
        assertEquals(0.5, host.priors.getValueAt(0, 1));
        assertEquals(1.0 / 3, host.priors.getValueAt(1, 1));

        // A real field whose values come as whole numbers: priors are kept under 1.0 and 2.0.
        host.priors.updateTarget(new Field("Rate", StorageType.real, Arrays.<Object>asList(1L, 2L)));
        // Two values give an equal share of 0.5, and an edit to the second row reads back
        // unchanged.
        assertEquals(0.5, host.priors.getValueAt(0, 1));
        host.priors.setValueAt(0.8, 1, 1);
        assertEquals(0.8, host.priors.getValueAt(1, 1));
    }

    @Test
    public void normalizeAndEqualizeButtons() {
        host.chooseTarget("Grade");
        // The rows hold 0.5 plus three times 0.25, a sum of 1.25. Normalize divides each by the
        // sum, giving 0.5/1.25 = 0.4 and 0.25/1.25 = 0.2. Equalize then sets every row back to
        // 1/4.
        host.priors.setValueAt(0.5, 0, 1);
        button("Normalize").doClick();
        assertEquals(0.4, (Double)host.priors.getValueAt(0, 1), 1e-9);
        assertEquals(0.2, (Double)host.priors.getValueAt(3, 1), 1e-9);

        button("Equalize").doClick();
        assertEquals(0.25, (Double)host.priors.getValueAt(0, 1), 1e-9);
    }

    @Test
    public void priorsControlValueEqualizesThenApplies() {
        host.chooseTarget("Risk");
        StructureDefinition priors = new StructureDefinition("value", "probability");
        host.priors.setValueAt(0.9, 1, 1);
        // The new value lists only good, yet bad's earlier 0.9 does not survive: every value gets
        // 1/3 before the listed ones are applied.
        host.priors.setControlValue(new ArrayList<Object>(Arrays.asList(
                priors.newDefaultStructure().changeAttributeValue(0, "good").changeAttributeValue(1, 1.0 / 3))));
        assertEquals(Arrays.asList(Arrays.asList("good", 1.0 / 3), Arrays.asList("bad", 1.0 / 3),
                Arrays.asList("unknown", 1.0 / 3)), attributes(host.priors.getControlValue(), 2));

        // Priors that don't sum to 1 are given as they are, without asking, while disabled.
        host.priors.setValueAt(0.9, 1, 1);
        host.priors.setControlEnabled(false);
        assertEquals(Arrays.asList("bad", 0.9), attributes(host.priors.getControlValue(), 2).get(1));
    }

    @Test
    public void disablingGreysTablesAndButtons() {
        // A disabled costs table turns light grey, and disabling priors also disables both of its
        // buttons.
        host.costs.setControlEnabled(false);
        host.priors.setControlEnabled(false);
        assertFalse(host.costs.isControlEnabled());
        assertEquals(Color.lightGray, host.costs.getBackground());
        assertFalse(host.priors.isControlEnabled());
        assertFalse(button("Normalize").isEnabled());
        assertFalse(button("Equalize").isEnabled());
    }

    @Test
    public void helpActionReachesTheHost() {
        // Only the help action counts, so two actions give one request.
        host.peer.handleAction("helpButton", null, host.properties);
        host.peer.handleAction("okButton", null, host.properties);
        assertEquals(1, helpRequests);
    }

    @Test
    public void interactorLogsUntilTeardown() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured, and the finally block puts it back even when a step throws.
        System.setErr(new PrintStream(log, true));
        try {
            // A message delivered before close is logged as message= followed by its text. One
            // delivered after close is not logged. Disposing the peer a second time adds nothing
            // to the log.
            host.context.getInteractor().deliver("fitted".getBytes(StandardCharsets.UTF_8));
            host.close();
            host.context.getInteractor().deliver("late".getBytes(StandardCharsets.UTF_8));
            host.peer.disposeSwingUI();
        } finally {
            System.setErr(err);
        }
        assertEquals("message=fitted" + System.lineSeparator(), log.toString());
        assertNull(host.panel.getChildItem(TREE_COSTS_PROPERTY));
    }

    @Test
    public void rowHeaderFitsItsLongestLabelAndLeavesTheScrollPane() {
        RowHeaderTable rowHeader = rowHeader();
        host.chooseTarget("Risk");
        int width = rowHeader.getColumnModel().getColumn(0).getPreferredWidth();
        // The column fits its longest label, "unknown", plus LABEL_PADDING on each side.
        assertEquals(2 * RowHeaderTable.LABEL_PADDING
                + rowHeader.getFontMetrics(rowHeader.getFont()).stringWidth("unknown"), width);

        // With auto-fit off, switching to Grade keeps the width fitted for Risk.
        rowHeader.setAutoFit(false);
        host.chooseTarget("Grade");
        assertEquals(width, rowHeader.getColumnModel().getColumn(0).getPreferredWidth());

        JScrollPane scrollPane = costsScrollPane();
        // Removing the row header clears both the row-header view and the upper-left corner;
        // setting it again restores the view.
        rowHeader.removeAsScrollPaneRowHeader(scrollPane);
        assertNull(scrollPane.getRowHeader().getView());
        assertNull(scrollPane.getCorner(JScrollPane.UPPER_LEFT_CORNER));
        rowHeader.setAsScrollPaneRowHeader(scrollPane);
        assertSame(rowHeader, scrollPane.getRowHeader().getView());
    }

    private JScrollPane costsScrollPane() {
        return (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, host.costs);
    }

    private RowHeaderTable rowHeader() {
        return (RowHeaderTable)costsScrollPane().getRowHeader().getView();
    }

    private AbstractButton button(String text) {
        // Every child of the priors component's second child is cast to a button and matched by
        // its text.
        JPanel buttons = (JPanel)host.priors.getUIComponent().getComponent(1);
        for (int i = 0; i < buttons.getComponentCount(); i++) {
            AbstractButton button = (AbstractButton)buttons.getComponent(i);
            if (button.getText().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Turns a control value into lists of each structure's first count attribute values, so that
     * it can be compared with Arrays.asList.
     */
    private static List<List<Object>> attributes(Object controlValue, int count) {
        List<List<Object>> tuples = new ArrayList<List<Object>>();
        for (Object structure : (List<?>)controlValue) {
            List<Object> tuple = new ArrayList<Object>();
            for (int i = 0; i < count; i++) {
                tuple.add(((Structure)structure).getAttributeValue(i));
            }
            tuples.add(tuple);
        }
        return tuples;
    }
}
