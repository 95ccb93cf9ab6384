/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ManagedPanelContext;

import javax.swing.JComponent;

public interface ManagedPanel {
    void initManagedPanel(String panelId, Properties properties, ManagedPanelContext context);

    ManagedUIElement createManagedUIElement(String controlId);

    JComponent getChildItem(String name);

    void disposeManagedPanel();
}
