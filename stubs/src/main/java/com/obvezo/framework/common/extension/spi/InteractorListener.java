/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.extension.interaction.InteractorEvent;

public interface InteractorListener {
    void onInteractorEvent(InteractorEvent event);
}
