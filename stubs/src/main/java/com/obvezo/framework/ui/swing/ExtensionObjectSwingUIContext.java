/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.extension.interaction.Interactor;
import com.obvezo.framework.common.extension.spi.InteractorListener;

public class ExtensionObjectSwingUIContext {
    private Interactor interactor;

    public Interactor createInteractor(InteractorListener listener) {
        interactor = new Interactor(listener);
        return interactor;
    }

    /** Host side: the interactor made last, to hand it messages. */
    public Interactor getInteractor() {
        return interactor;
    }
}
