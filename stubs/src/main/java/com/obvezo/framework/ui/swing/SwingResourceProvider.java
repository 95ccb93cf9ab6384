/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.ui.common.UISession;

import java.util.ResourceBundle;

/**
 * Reads the plug-in's strings from its resource bundle.
 */
public class SwingResourceProvider implements ResourceProvider {
    private final ResourceBundle bundle;
    private final UISession uiSession;

    public SwingResourceProvider(String bundleBaseName, UISession uiSession) {
        this.bundle = ResourceBundle.getBundle(bundleBaseName);
        this.uiSession = uiSession;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public UISession getUISession() {
        return uiSession;
    }
}
