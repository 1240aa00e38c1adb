/*
 * Runnable that sends one named event to the analytics client under the path tracking/events, with
 * no extra data.
 */
package app.tracking;

public final class TrackEventTask implements Runnable {

    public final TrackingComponents components;
    public final String eventName;

    public TrackEventTask(TrackingComponents components, String eventName) {
        this.components = components;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        components.analytics.send("tracking/events", eventName, null);
    }
}
