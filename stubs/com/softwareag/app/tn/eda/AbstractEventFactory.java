// Stand-in for the host's event factory: one per event type.
package com.softwareag.app.tn.eda;

public abstract class AbstractEventFactory {

    private final EventTypes eventType;

    private AbstractEventFactory(EventTypes eventType) {
        this.eventType = eventType;
    }

    public static AbstractEventFactory createFactory(EventTypes eventType) {
        return new AbstractEventFactory(eventType) {
        };
    }

    public EventTypes getEventType() {
        return eventType;
    }
}
