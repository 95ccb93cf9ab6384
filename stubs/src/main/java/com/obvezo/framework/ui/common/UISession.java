/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.common;

public class UISession {
    private final Object frameworkUISupport;

    public UISession(Object frameworkUISupport) {
        this.frameworkUISupport = frameworkUISupport;
    }

    public Object getFrameworkUISupport() {
        return frameworkUISupport;
    }
}
