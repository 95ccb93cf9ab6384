/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.common;

import com.obvezo.framework.common.extension.ExtensionObject;

public interface ExtensionObjectUI {
    ExtensionObject getExtensionObject();
}
