/*
 * Stores a new pending follow-up entry under a key in a dispatcher's pendingEvents, with both of
 * its flags false.
 */
package url.event;

import kotlin.jvm.internal.Intrinsics;

import events.EventSender;

public final class RegisterPendingTask implements Runnable {
    public final String key;
    public final NextRoutableEvent event;
    public final EventSender sender;
    public final UrlEventDispatcher dispatcher;

    public RegisterPendingTask(UrlEventDispatcher dispatcher, String key, NextRoutableEvent event, EventSender sender) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.event = event;
        this.sender = sender;
    }

    @Override
    public final void run() {
        UrlEventDispatcher dispatcher = this.dispatcher;
        String key = this.key;
        NextRoutableEvent event = this.event;
        EventSender sender = this.sender;
        // All four captured values must be non-null, or these checks throw before anything is
        // stored.
        Intrinsics.checkNotNullParameter(dispatcher, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(event, "$event");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        // put replaces any entry already under this key, so registering again discards the old
        // event and resets its handled and feedback flags.
        dispatcher.pendingEvents.put(key, new PendingNextRoutableEventInfo(event, sender));
    }
}
