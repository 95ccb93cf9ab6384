/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.extension.interaction;

public class InteractorEvent {
    private final byte[] message;

    public InteractorEvent(byte[] message) {
        this.message = message;
    }

    public byte[] getMessage() {
        return message;
    }
}
