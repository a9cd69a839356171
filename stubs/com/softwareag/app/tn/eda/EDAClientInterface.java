// Stand-in for the host's event client. No event server runs here: each published event is
// kept in memory, in order, where the example and tests can read it.
package com.softwareag.app.tn.eda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EDAClientInterface {

    private static final List<Event> PUBLISHED = new ArrayList<>();

    public static void publish(AbstractEventFactory factory, Object... data) {
        synchronized (PUBLISHED) {
            PUBLISHED.add(new Event(factory.getEventType(), data));
        }
    }

    // A copy of the events published so far.
    public static List<Event> getPublishedEvents() {
        synchronized (PUBLISHED) {
            return new ArrayList<>(PUBLISHED);
        }
    }

    public static final class Event {

        private final EventTypes eventType;
        private final Object[] data;

        Event(EventTypes eventType, Object[] data) {
            this.eventType = eventType;
            this.data = data;
        }

        public EventTypes getEventType() {
            return eventType;
        }

        public Object[] getData() {
            return data;
        }

        public String toString() {
            return eventType + Arrays.toString(data);
        }
    }
}
