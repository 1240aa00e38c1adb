/*
 * Groups the event sender, analytics client and current session; the constructor does not set
 * session, so it stays null until assigned.
 */
package app.tracking;

import app.analytics.AnalyticsClient;
import app.sender.EventSender;

public final class TrackingComponents {

    public final AnalyticsClient analytics;

    public final EventSender sender;

    public SessionState session;

    public TrackingComponents(EventSender sender, AnalyticsClient analytics) {
        this.sender = sender;
        this.analytics = analytics;
    }

}
