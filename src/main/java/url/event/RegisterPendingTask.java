package url.event;

import kotlin.jvm.internal.Intrinsics;

import events.EventSender;

/**
 * Adds a pending event under its key on the handler thread. An existing entry with the same key is
 * replaced and its flags are reset.
 */
public final class RegisterPendingTask implements Runnable {
    public final String key;
    public final NextRoutableEvent event;
    public final EventSender sender;
    public final UrlEventDispatcher dispatcher;

    public RegisterPendingTask(UrlEventDispatcher urlEventDispatcher, String str, NextRoutableEvent nextRoutableEvent, EventSender eventSender) {
        this.dispatcher = urlEventDispatcher;
        this.key = str;
        this.event = nextRoutableEvent;
        this.sender = eventSender;
    }

    @Override
    public final void run() {
        UrlEventDispatcher urlEventDispatcher = this.dispatcher;
        UrlEventDispatcher urlEventDispatcher2 = urlEventDispatcher;
        String str = this.key;
        NextRoutableEvent event = this.event;
        EventSender sender = this.sender;
        Intrinsics.checkNotNullParameter(urlEventDispatcher2, "this$0");
        Intrinsics.checkNotNullParameter(str, "$key");
        Intrinsics.checkNotNullParameter(event, "$event");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        urlEventDispatcher.pendingEvents.put(str, new PendingNextRoutableEventInfo(event, sender));
    }
}
