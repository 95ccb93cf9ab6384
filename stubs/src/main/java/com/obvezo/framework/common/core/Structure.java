/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.core;

import java.util.Arrays;

/**
 * Immutable tuple of attribute values.
 */
public class Structure {
    private final Object[] values;

    Structure(Object[] values) {
        this.values = values;
    }

    public Object getAttributeValue(int index) {
        return values[index];
    }

    public Structure changeAttributeValue(int index, Object value) {
        Object[] changed = values.clone();
        changed[index] = value;
        return new Structure(changed);
    }

    public String toString() {
        return Arrays.toString(values);
    }
}
