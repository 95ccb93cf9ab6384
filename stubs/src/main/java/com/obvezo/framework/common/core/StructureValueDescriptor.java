/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.core;

public class StructureValueDescriptor {
    private final StructureDefinition structureDefinition;

    public StructureValueDescriptor(StructureDefinition structureDefinition) {
        this.structureDefinition = structureDefinition;
    }

    public StructureDefinition getStructureDefinition() {
        return structureDefinition;
    }
}
