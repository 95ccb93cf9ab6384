/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.data;

public class DataModel {
    private final Field[] fields;

    public DataModel(Field... fields) {
        this.fields = fields;
    }

    public Field getField(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
