/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

public interface PropertyControl {
    void initControl(String propertyName, Properties properties, PropertyControlContext context);

    JComponent getUIComponent();

    Object getControlValue();

    void setControlValue(Object value);

    boolean isControlEnabled();

    void setControlEnabled(boolean value);

    void dataModelUpdated(DataModel dataModel);

    void disposeControl();
}
