/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;

public interface ExtensionObjectSwingUIPeer {
    void initSwingUI(ExtensionObjectSwingUI extensionObjectSwingUI, Properties properties,
            ExtensionObjectSwingUIContext context);

    void onSwingUIEvent(SwingUIEvent event);

    void handleAction(String actionCommand, String parameter, Properties properties);

    void disposeSwingUI();
}
