/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.extension.interaction;

import com.obvezo.framework.common.extension.spi.InteractorListener;

/**
 * Hands the host's messages to one listener until it is disposed.
 */
public class Interactor {
    private InteractorListener listener;

    public Interactor(InteractorListener listener) {
        this.listener = listener;
    }

    /** Host side: delivers a message to the listener, unless disposed. */
    public void deliver(byte[] message) {
        if (listener != null) {
            listener.onInteractorEvent(new InteractorEvent(message));
        }
    }

    public void disposeInteractor() {
        listener = null;
    }
}
