package app.tracking.center;

import java.util.Map;

/** Receives the pages' "track-event" messages (event name and parameters); registered with TrackerRegistry.addTracker. */
public interface Tracker {
    void track(String name, Map<String, Object> params);
}
