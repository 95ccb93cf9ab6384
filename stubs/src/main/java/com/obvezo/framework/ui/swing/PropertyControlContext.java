/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

public class PropertyControlContext implements SwingUIContext {
    private final ExtensionObjectSwingUI extensionObjectUI;

    public PropertyControlContext(ExtensionObjectSwingUI extensionObjectUI) {
        this.extensionObjectUI = extensionObjectUI;
    }

    public ExtensionObjectSwingUI getExtensionObjectUI() {
        return extensionObjectUI;
    }
}
