/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.core.extension.runtime;

public class DocumentContentException extends Exception {
    public DocumentContentException(String message) {
        super(message);
    }
}
