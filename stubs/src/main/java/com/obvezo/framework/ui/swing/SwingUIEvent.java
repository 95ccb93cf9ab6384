/* Stand-in for the host workbench's extension API, not the real one: just what the plug-in and the example host use. */
package com.obvezo.framework.ui.swing;

public class SwingUIEvent {
    public enum EventType {
        controlValueChanged
    }

    private final EventType eventType;
    private final Object eventData;

    public SwingUIEvent(EventType eventType, Object eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getEventData() {
        return eventData;
    }
}
