/*
 * Value type for the follow-up route read from an event's "next" object: the URL to send, and
 * whether sending must wait for the event's feedback as well as its handling.
 */
package url.event;

import kotlin.jvm.internal.Intrinsics;

public final class NextRoutableEvent {
    public final String url;
    /**
     * When true, FlushPendingTask sends the URL only after both eventHandled and
     * eventFeedbackTriggered are set; when false, eventHandled alone is enough.
     */
    public final boolean waitUntilDone;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NextRoutableEvent)) {
            return false;
        }
        NextRoutableEvent nextRoutableEvent = (NextRoutableEvent) other;
        if (!Intrinsics.areEqual(this.url, nextRoutableEvent.url) || this.waitUntilDone != nextRoutableEvent.waitUntilDone) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Equals url.hashCode() * 31, plus 1 when waitUntilDone is true, so url must be non-null.
        return (this.waitUntilDone ? 1 : 0) + (this.url.hashCode() * 31);
    }

    public NextRoutableEvent(String url, boolean waitUntilDone) {
        this.url = url;
        this.waitUntilDone = waitUntilDone;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("NextRoutableEvent(url=");
        b.append(this.url);
        b.append(", waitUntilDone=");
        return b.append(this.waitUntilDone).append(')').toString();
    }
}
