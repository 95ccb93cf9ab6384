/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.data;

import java.util.List;

/**
 * A data field; its valid values are null for a continuous field.
 */
public class Field {
    private final String name;
    private final StorageType storage;
    private final List<Object> validValues;

    public Field(String name, StorageType storage, List<Object> validValues) {
        this.name = name;
        this.storage = storage;
        this.validValues = validValues;
    }

    public String getName() {
        return name;
    }

    public StorageType getFieldStorage() {
        return storage;
    }

    public boolean isMeasureDiscrete() {
        return validValues != null;
    }

    public ValidValueDescriptor getValidValueDescriptor() {
        return () -> validValues;
    }
}
