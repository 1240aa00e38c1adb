/*
 * Tracks one follow-up route waiting in UrlEventDispatcher.pendingEvents: the event to send, the
 * sender to send it with, and two flags that FlushPendingTask sets and checks before sending. Both
 * flags start false, and RegisterPendingTask creates a fresh instance each time it stores an
 * entry.
 */
package url.event;

import kotlin.jvm.internal.Intrinsics;

import events.EventSender;

public final class PendingNextRoutableEventInfo {
    public final NextRoutableEvent event;
    /**
     * Set from the feedback flag passed to updatePendingEvent; FlushPendingTask checks it only
     * when event.waitUntilDone is true.
     */
    public boolean eventFeedbackTriggered;
    public boolean eventHandled;
    public final EventSender sender;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingNextRoutableEventInfo)) {
            return false;
        }
        PendingNextRoutableEventInfo pendingNextRoutableEventInfo = (PendingNextRoutableEventInfo) other;
        if (!Intrinsics.areEqual(this.event, pendingNextRoutableEventInfo.event) || !Intrinsics.areEqual(this.sender, pendingNextRoutableEventInfo.sender) || this.eventHandled != pendingNextRoutableEventInfo.eventHandled || this.eventFeedbackTriggered != pendingNextRoutableEventInfo.eventFeedbackTriggered) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds event, sender, eventHandled and eventFeedbackTriggered with multiplier 31; the
        // hash changes whenever a flag is updated, and event and sender must be non-null.
        return (this.eventFeedbackTriggered ? 1 : 0) + ((((this.sender.hashCode() + (this.event.hashCode() * 31)) * 31) + (this.eventHandled ? 1 : 0)) * 31);
    }

    public PendingNextRoutableEventInfo(NextRoutableEvent event, EventSender sender) {
        this.event = event;
        this.sender = sender;
        this.eventHandled = false;
        this.eventFeedbackTriggered = false;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("PendingNextRoutableEventInfo(event=");
        b.append(this.event);
        b.append(", sender=");
        b.append(this.sender);
        b.append(", eventHandled=");
        b.append(this.eventHandled);
        b.append(", eventFeedbackTriggered=");
        return b.append(this.eventFeedbackTriggered).append(')').toString();
    }
}
