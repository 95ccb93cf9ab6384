/*
 * Opens a costs-and-priors panel for a node with three fields and shows it in a frame. The
 * constructor registers a costs control, a priors control and a managed panel on one
 * ExtensionObjectSwingUI, and only then initialises the peer. A target change flows from the combo
 * box through chooseTarget, which stores the field name on the ui and then sends the peer a
 * controlValueChanged event for the target-field id. OK prints the structures in both controls'
 * values and disposes the frame. The windowClosed listener then runs close, which tears down the
 * peer, the panel and both controls in that order.
 */
package com.obvezo.tree.table.example;

import static com.obvezo.tree.table.CnPTableSwingUIPeer.MANAGED_CnP_PANEL;
import static com.obvezo.tree.table.CnPTableSwingUIPeer.TREE_COSTS_PROPERTY;
import static com.obvezo.tree.table.CnPTableSwingUIPeer.TREE_CUSTOMPRIORS_PROPERTY;
import static com.obvezo.tree.table.CnPTableSwingUIPeer.TREE_TARGETFIELD_PROPERTY;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.StructureValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.tree.table.CnPTableSwingUIPeer;
import com.obvezo.tree.table.ManagedCnPTablePanel;
import com.obvezo.tree.table.costs.ManagedCostsTable;
import com.obvezo.tree.table.priors.ManagedPriorsTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example host: plays the workbench's part in opening a decision-tree node's costs-and-priors panel,
 * on the stand-in of its extension API in stubs/.
 */
public class CnPTableExample {
    /**
     * Risk has three string values and Grade four Long values. Income's valid values are null, so
     * isMeasureDiscrete reports it as continuous; the tests expect choosing Income to empty both
     * tables.
     */
    final Field[] fields = {
        new Field("Risk", StorageType.string, Arrays.<Object>asList("good", "bad", "unknown")),
        new Field("Grade", StorageType.integer, Arrays.<Object>asList(1L, 2L, 3L, 4L)),
        new Field("Income", StorageType.real, null) };
    final Properties properties = new Properties();
    final ExtensionObjectSwingUI ui;
    /**
     * Passed to the peer's initSwingUI; the tests read the interactor the peer sets up from this
     * context.
     */
    final ExtensionObjectSwingUIContext context = new ExtensionObjectSwingUIContext();
    final ManagedCostsTable costs = new ManagedCostsTable();
    final ManagedPriorsTable priors = new ManagedPriorsTable();
    final ManagedCnPTablePanel panel = new ManagedCnPTablePanel();
    final CnPTableSwingUIPeer peer = new CnPTableSwingUIPeer();

    /**
     * Opens the node's panel in the host's order: property controls, managed panel, then the peer.
     */
    CnPTableExample(FrameworkSwingSupport support) {
        // DataModel.getField looks fields up by name and returns null for a name that matches
        // none, such as a target chosen by mistake.
        Feature feature = new Feature(new DataModel(fields));
        // Costs structures hold trueValue, predictedValue and cost at indices 0 to 2; priors
        // structures hold value and probability at 0 and 1. The tests build control values with
        // the same indices.
        feature.setPropertyValueDescriptor(TREE_COSTS_PROPERTY, new StructureValueDescriptor(
                new StructureDefinition("trueValue", "predictedValue", "cost")));
        feature.setPropertyValueDescriptor(TREE_CUSTOMPRIORS_PROPERTY, new StructureValueDescriptor(
                new StructureDefinition("value", "probability")));
        // The UISession carries the support object, which the tests subclass to count help
        // requests.
        ui = new ExtensionObjectSwingUI(feature,
                new SwingResourceProvider("com.obvezo.tree.table.CnPTable", new UISession(support)));

        // Each control is initialised before it is registered under the same id. From then on
        // ui.getControlValue(id) asks the control for its value rather than reading the host's
        // stored map.
        costs.initControl(TREE_COSTS_PROPERTY, properties, new PropertyControlContext(ui));
        ui.registerPropertyControl(TREE_COSTS_PROPERTY, costs);
        priors.initControl(TREE_CUSTOMPRIORS_PROPERTY, properties, new PropertyControlContext(ui));
        ui.registerPropertyControl(TREE_CUSTOMPRIORS_PROPERTY, priors);
        panel.initManagedPanel(MANAGED_CnP_PANEL, properties, new ManagedPanelContext());
        ui.registerManagedPanel(MANAGED_CnP_PANEL, panel);
        // The peer comes last, so every control and the panel are already registered on the ui it
        // receives.
        peer.initSwingUI(ui, properties, context);
    }

    /** What the host does when the target-field chooser changes. */
    void chooseTarget(Object fieldName) {
        // No control is registered for the target id, so the name goes into the ui's own value
        // map. It is stored before the event is sent, so a read of that id while the event is
        // handled returns the new name.
        ui.setControlValue(TREE_TARGETFIELD_PROPERTY, fieldName);
        peer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, TREE_TARGETFIELD_PROPERTY));
    }

    /**
     * The tests expect that after this, interactor messages are no longer logged and the panel no
     * longer returns the controls as child items.
     */
    void close() {
        peer.disposeSwingUI();
        panel.disposeManagedPanel();
        costs.disposeControl();
        priors.disposeControl();
    }

    private void show() {
        JComboBox<String> chooser = new JComboBox<String>();
        for (Field field : fields) {
            chooser.addItem(field.getName());
        }
        // The selection is cleared before the listener is added, so clearing it does not call
        // chooseTarget with no item.
        chooser.setSelectedIndex(-1);
        chooser.addActionListener(e -> chooseTarget(chooser.getSelectedItem()));

        JFrame frame = new JFrame("Costs and priors");
        JButton help = new JButton("Help");
        // The tests expect "helpButton" to reach the support object's helpRequested; "okButton"
        // does not count as a help request.
        help.addActionListener(e -> peer.handleAction("helpButton", null, properties));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // The control value is taken to be a List of structures; each prints as its attribute
            // array, prefixed by the property name.
            for (Object structure : (List<?>)costs.getControlValue()) {
                System.out.println(TREE_COSTS_PROPERTY + " " + structure);
            }
            for (Object structure : (List<?>)priors.getControlValue()) {
                System.out.println(TREE_CUSTOMPRIORS_PROPERTY + " " + structure);
            }
            // Disposing the frame fires windowClosed, so OK also ends in close.
            frame.dispose();
        });

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Target field"));
        top.add(chooser);
        // One row of two equal columns, with an 8-pixel gap between the costs table and the priors
        // table.
        JPanel tables = new JPanel(new GridLayout(1, 2, 8, 0));
        tables.add(costs.getUIComponent());
        tables.add(priors.getUIComponent());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(help);
        buttons.add(ok);
        frame.add(top, BorderLayout.NORTH);
        frame.add(tables, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        // DISPOSE_ON_CLOSE makes the window-closed event fire, so closing the window also runs
        // close.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                close();
            }
        });
        frame.setSize(760, 320);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        // The host is built and shown on the event dispatch thread, because the Swing components
        // must be created there.
        SwingUtilities.invokeLater(() -> new CnPTableExample(new FrameworkSwingSupport()).show());
    }
}
