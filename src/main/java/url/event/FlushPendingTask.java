/*
 * Applies flag updates to one pending follow-up event of a UrlEventDispatcher and, once the event
 * is ready, sends its URL and drops the entry. It is posted by updatePendingEvent, so it runs on
 * the dispatcher's handler thread; a key with no pending entry makes it do nothing.
 */
package url.event;

import kotlin.jvm.internal.Intrinsics;

public final class FlushPendingTask implements Runnable {
    public final UrlEventDispatcher dispatcher;
    public final Boolean feedbackTriggeredFlag;
    public final Boolean finishedFlag;
    public final String key;

    public FlushPendingTask(UrlEventDispatcher dispatcher, String key, Boolean finishedFlag, Boolean feedbackTriggeredFlag) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.finishedFlag = finishedFlag;
        this.feedbackTriggeredFlag = feedbackTriggeredFlag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UrlEventDispatcher dispatcher = this.dispatcher;
        String key = this.key;
        Boolean finishedFlag = this.finishedFlag;
        Boolean feedbackTriggeredFlag = this.feedbackTriggeredFlag;
        Intrinsics.checkNotNullParameter(dispatcher, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        PendingNextRoutableEventInfo info = (PendingNextRoutableEventInfo) dispatcher.pendingEvents.get(key);
        PendingNextRoutableEventInfo pending = null;
        if (info != null) {
            // A null flag leaves that field as it is; ForceCompleteOnInvoke, for example, passes
            // null for finished and TRUE for feedback.
            if (finishedFlag != null) {
                info.eventHandled = finishedFlag.booleanValue();
            }
            if (feedbackTriggeredFlag != null) {
                info.eventFeedbackTriggered = feedbackTriggeredFlag.booleanValue();
            }
            pending = info;
        }
        if (pending != null) {
            NextRoutableEvent event = pending.event;
            // When waitUntilDone is set, both the handling and the feedback have to be done
            if (!event.waitUntilDone ? !pending.eventHandled : !pending.eventHandled || !pending.eventFeedbackTriggered) {
                // Example: with waitUntilDone true, eventHandled true and feedback still false,
                // the entry stays and a later update must supply the feedback.
                return;
            }
            String url = event.url;
            dispatcher.sendPendingEvent(url, pending.sender);
            // Removal follows the send, so later updates for the same key find no entry and cannot
            // send it twice.
            dispatcher.pendingEvents.remove(key);
        }
    }
}
