/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

public class FrameworkSwingSupport {
    public void helpRequested(ExtensionObjectSwingUI extensionObjectSwingUI) {
        System.out.println("Help requested");
    }
}
