/*
 * Connects a framework Swing UI for a tree-building feature to the managed panel that holds the
 * cost and prior tables. initSwingUI stores the UI, hands it to the panel and creates an
 * interactor. Later, a change to the target-field control is resolved to a data-model field and
 * pushed to the panel, so both tables are rebuilt around that field's values. Help requests go to
 * the framework support object, and disposeSwingUI releases the interactor.
 */
package com.obvezo.tree.table;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.interaction.Interactor;
import com.obvezo.framework.common.extension.interaction.InteractorEvent;
import com.obvezo.framework.common.extension.spi.InteractorListener;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;

public class CnPTableSwingUIPeer implements ExtensionObjectSwingUIPeer, InteractorListener {
	public static final String MANAGED_CnP_PANEL = "managed_cnp_panel";
	public static final String TREE_TARGETFIELD_PROPERTY = "tree.TargetField";
	public static final String TREE_COSTS_PROPERTY = "tree.Costs";
	public static final String TREE_CUSTOMPRIORS_PROPERTY = "tree.CustomPriors";
	
	private ExtensionObjectSwingUI extensionObjectSwingUI;
	private Interactor interactor;

	public CnPTableSwingUIPeer() {
	}

	/**
	 * Setting the interactor to null after disposal makes a second call do nothing, and a failure
	 * while disposing is printed without stopping the reset.
	 */
	public void disposeSwingUI() {
	    if (interactor != null) {
	        try {
	            interactor.disposeInteractor();
	        } catch (Exception exn) {
	            exn.printStackTrace(System.err);
	        }
	        interactor = null;
	    }
	}

	public void handleAction(String actionCommand, String parameter,
			Properties UIProperties) {
		// Any other action command is ignored.
		if (actionCommand.equals("helpButton")){
			handleHelpButton();
		}
		
	}
	
	private void handleHelpButton(){
		FrameworkSwingSupport support = (FrameworkSwingSupport)getUISession().getFrameworkUISupport();
		support.helpRequested(extensionObjectSwingUI); 
	}
	
	private UISession getUISession() {
	    return extensionObjectSwingUI.getSwingResourceProvider().getUISession();
	}

	public void initSwingUI(ExtensionObjectSwingUI extensionObjectSwingUI,
			Properties properties, ExtensionObjectSwingUIContext context) {
		// This must be stored first, because getCnPTablePanel reads it to find the panel.
		this.extensionObjectSwingUI = extensionObjectSwingUI;
		getCnPTablePanel().setExtensionSwingUI(extensionObjectSwingUI);
		interactor = context.createInteractor( this );
	}

	public void onSwingUIEvent(SwingUIEvent event) {
		SwingUIEvent.EventType eventType = event.getEventType();
		
		// Events without data carry no control id, so they are dropped before the event type is
		// checked.
		if (event.getEventData() == null) {
		    return;
		}
		
		//  Value changed within a property control
		if (eventType == SwingUIEvent.EventType.controlValueChanged) {
			String controlId = event.getEventData().toString();
			if (controlId.equals(TREE_TARGETFIELD_PROPERTY)) {
				// The target stays null when the control has no value or the UI has no feature
				// object, and that null is still passed on so the tables are rebuilt with no
				// target.
				Field target = null;
				Object controlValue = extensionObjectSwingUI.getControlValue(TREE_TARGETFIELD_PROPERTY);
				if (controlValue != null) {
					Feature feature = (Feature)extensionObjectSwingUI.getExtensionObject();
					if (feature != null) {
						target = feature.getInputDataModelProvider().getDataModel().getField(controlValue.toString());
					}
				}
				getCnPTablePanel().updateTarget(target);
			}
		}
	}
	
	public void onInteractorEvent(final InteractorEvent event) {
	    try {
	        // The message bytes are decoded as UTF-8 and only printed to standard error; a
	        // decoding failure is printed as well.
	        String replyContent = new String(event.getMessage(), "UTF-8");
	        System.err.println("message=" + replyContent);
	    } catch (Exception exn) {
	        exn.printStackTrace(System.err);
	    }
	}

	private ManagedCnPTablePanel getCnPTablePanel() {
		return (ManagedCnPTablePanel)extensionObjectSwingUI.getManagedPanel(MANAGED_CnP_PANEL);
	}	
	
}
