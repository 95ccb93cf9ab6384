/*
 * Keeps the cost and priors table controls of an extension UI in a map keyed by component name, so
 * the peer can push a new target field to both. setExtensionSwingUI must run before updateTarget,
 * because until then the map is empty and updateTarget does nothing.
 */
package com.obvezo.tree.table;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.tree.table.costs.ManagedCostsTable;
import com.obvezo.tree.table.priors.ManagedPriorsTable;

import java.util.HashMap;

import javax.swing.JComponent;

public class ManagedCnPTablePanel implements ManagedPanel {
	private HashMap<String, JComponent> componentMap = new HashMap<String, JComponent>();
	private ManagedPanelContext managedPanelContext = null;
	private ExtensionObjectSwingUI extensionSwingUI = null;
	
	/**
	 * This panel creates no UI elements of its own.
	 */
	public ManagedUIElement createManagedUIElement(String controlId) {
		return null;
	}

	public void disposeManagedPanel() {
		componentMap.clear();
	}

	public JComponent getChildItem(String name) {
		return componentMap.get(name);
	}

	public void initManagedPanel(String panelId, Properties properties,
			ManagedPanelContext context) {
		this.managedPanelContext = context;
	}
	
	public void setExtensionSwingUI(ExtensionObjectSwingUI extensionSwingUI) {
		this.extensionSwingUI = extensionSwingUI;
		
		// Each table is registered under its own getName(), while updateTarget looks it up by
		// property id, so a table is updated only if its name equals that id.
		ManagedCostsTable costsTable = (ManagedCostsTable)this.extensionSwingUI.getPropertyControl(CnPTableSwingUIPeer.TREE_COSTS_PROPERTY);
		if (costsTable != null) {
			componentMap.put(costsTable.getName(), costsTable);
		}
		
		ManagedPriorsTable priorsTable = (ManagedPriorsTable)this.extensionSwingUI.getPropertyControl(CnPTableSwingUIPeer.TREE_CUSTOMPRIORS_PROPERTY);
		if (priorsTable != null) {
			componentMap.put(priorsTable.getName(), priorsTable);
		}
	}

	
	public void updateTarget(Field target) {
		// A table missing from the map is skipped, so a UI that has only one of the two tables
		// still works.
		ManagedCostsTable costsTable = (ManagedCostsTable)componentMap.get(CnPTableSwingUIPeer.TREE_COSTS_PROPERTY);
		if (costsTable != null) {
			costsTable.updateTarget(target);
		}
		
		ManagedPriorsTable priorsTable = (ManagedPriorsTable)componentMap.get(CnPTableSwingUIPeer.TREE_CUSTOMPRIORS_PROPERTY);
		if (priorsTable != null) {
			priorsTable.updateTarget(target);
		}
	}
	

}
