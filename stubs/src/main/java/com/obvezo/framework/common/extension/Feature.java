/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The node, with its input data model and the value descriptors of its properties.
 */
public class Feature implements ExtensionObject {
    private final DataModel inputDataModel;
    private final Map<String, Object> valueDescriptors = new HashMap<String, Object>();

    public Feature(DataModel inputDataModel) {
        this.inputDataModel = inputDataModel;
    }

    public DataModelProvider getInputDataModelProvider() {
        return () -> inputDataModel;
    }

    public void setPropertyValueDescriptor(String propertyName, Object descriptor) {
        valueDescriptors.put(propertyName, descriptor);
    }

    public Object getPropertyValueDescriptor(String propertyName) {
        return valueDescriptors.get(propertyName);
    }
}
