/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.util.HashMap;
import java.util.Map;

/**
 * The UI of one extension object: the property controls, managed panels and control values that
 * the host registers for it.
 */
public class ExtensionObjectSwingUI implements ExtensionObjectUI {
    private final ExtensionObject extensionObject;
    private final SwingResourceProvider swingResourceProvider;
    private final Map<String, PropertyControl> propertyControls = new HashMap<String, PropertyControl>();
    private final Map<String, ManagedPanel> managedPanels = new HashMap<String, ManagedPanel>();
    private final Map<String, Object> controlValues = new HashMap<String, Object>();

    public ExtensionObjectSwingUI(ExtensionObject extensionObject, SwingResourceProvider swingResourceProvider) {
        this.extensionObject = extensionObject;
        this.swingResourceProvider = swingResourceProvider;
    }

    public ExtensionObject getExtensionObject() {
        return extensionObject;
    }

    public SwingResourceProvider getSwingResourceProvider() {
        return swingResourceProvider;
    }

    public PropertyControl getPropertyControl(String id) {
        return propertyControls.get(id);
    }

    public ManagedPanel getManagedPanel(String id) {
        return managedPanels.get(id);
    }

    /**
     * A registered property control's value, else the value the host set for that control id.
     */
    public Object getControlValue(String id) {
        PropertyControl control = propertyControls.get(id);
        return control != null ? control.getControlValue() : controlValues.get(id);
    }

    public void registerPropertyControl(String id, PropertyControl control) {
        propertyControls.put(id, control);
    }

    public void registerManagedPanel(String id, ManagedPanel panel) {
        managedPanels.put(id, panel);
    }

    public void setControlValue(String id, Object value) {
        controlValues.put(id, value);
    }
}
