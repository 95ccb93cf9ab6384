/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.core;

public class StructureDefinition {
    private final String[] attributeNames;

    public StructureDefinition(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    public Structure newDefaultStructure() {
        return new Structure(new Object[attributeNames.length]);
    }
}
