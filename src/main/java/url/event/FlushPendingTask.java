package url.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the flags that are not null to a pending event. Once the event's conditions are met, it
 * sends the event and drops it.
 */
public final class FlushPendingTask implements Runnable {
    public final UrlEventDispatcher dispatcher;
    public final Boolean feedbackTriggeredFlag;
    public final Boolean finishedFlag;
    public final String key;

    public FlushPendingTask(UrlEventDispatcher dispatcher, String key, Boolean bool, Boolean bool2) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.finishedFlag = bool;
        this.feedbackTriggeredFlag = bool2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UrlEventDispatcher urlEventDispatcher = this.dispatcher;
        String key = this.key;
        Boolean finishedFlag = this.finishedFlag;
        Boolean feedbackTriggeredFlag = this.feedbackTriggeredFlag;
        Intrinsics.checkNotNullParameter(urlEventDispatcher, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        // Runs on the dispatcher's handler, the same thread as RegisterPendingTask, so the map is
        // not guarded by a lock.
        PendingNextRoutableEventInfo pendingNextRoutableEventInfo = (PendingNextRoutableEventInfo) urlEventDispatcher.pendingEvents.get(key);
        PendingNextRoutableEventInfo pendingNextRoutableEventInfo2 = null;
        if (pendingNextRoutableEventInfo != null) {
            if (finishedFlag != null) {
                pendingNextRoutableEventInfo.eventHandled = finishedFlag.booleanValue();
            }
            if (feedbackTriggeredFlag != null) {
                pendingNextRoutableEventInfo.eventFeedbackTriggered = feedbackTriggeredFlag.booleanValue();
            }
            pendingNextRoutableEventInfo2 = pendingNextRoutableEventInfo;
        }
        if (pendingNextRoutableEventInfo2 != null) {
            NextRoutableEvent event = pendingNextRoutableEventInfo2.event;
            // When waitUntilDone is set, both the handling and the feedback have to be done
            if (!event.waitUntilDone ? !pendingNextRoutableEventInfo2.eventHandled : !pendingNextRoutableEventInfo2.eventHandled || !pendingNextRoutableEventInfo2.eventFeedbackTriggered) {
                return;
            }
            String url = event.url;
            urlEventDispatcher.sendPendingEvent(url, pendingNextRoutableEventInfo2.sender);
            // Removed after sending, so later updates for this key do nothing and the URL is sent
            // at most once.
            urlEventDispatcher.pendingEvents.remove(key);
        }
    }
}
