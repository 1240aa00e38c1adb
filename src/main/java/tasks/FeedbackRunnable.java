/*
 * Builds the reply to a page's current-coordinate request from a LocationState, logs it under the
 * receiver's id and passes it to the feedback function. The map holds status first, then lat and
 * lng only when a location is known.
 */
package tasks;

import app.scan.AppEventReceiver;
import app.scan.LocationState;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.Logger;

/**
 * Answers a page's "current-coordinate" on the main thread: {status: 0 located, 1 unavailable, 2 unknown} and, when
 * located, lat and lng.
 */
public final class FeedbackRunnable implements Runnable {
    public final Function1<? super Map<String, ? extends Object>, Unit> feedback;
    public final LocationState state;
    public final AppEventReceiver receiver;

    public FeedbackRunnable(Function1<? super Map<String, ? extends Object>, Unit> feedback, LocationState state,
                            AppEventReceiver receiver) {
        this.feedback = feedback;
        this.state = state;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // LinkedHashMap keeps insertion order, so both the log line and the map feedback receives
        // read status, lat, lng.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", state.type);
        // A state with no location yields a map with status alone, such as {status=1}.
        if (state.location != null) {
            result.put("lat", state.location.getLatitude());
            result.put("lng", state.location.getLongitude());
        }
        Logger.log("AppEventReceiver", "current-coordinate of " + receiver.receiverId + ": " + result);
        feedback.invoke(result);
    }
}
