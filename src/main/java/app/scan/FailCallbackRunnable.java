package app.scan;

import kotlin.jvm.internal.Intrinsics;
import events.EventSender;
import url.routing.UrlRouter;
import scopes.DispatchScope;

/**
 * Routes the fail callback URL directly; it is posted through PostFailCallback so routing runs on
 * the handler's thread.
 */
public final class FailCallbackRunnable implements Runnable {
    public final String $failCallbackUrl;
    public final EventSender $sender;

    public FailCallbackRunnable(String str, EventSender eventSender) {
        $failCallbackUrl = str;
        $sender = eventSender;
    }

    @Override
    public final void run() {
        String str = $failCallbackUrl;
        EventSender eventSender = $sender;
        String str2 = "$failCallbackUrl";
        Intrinsics.checkNotNullParameter(str, str2);
        str2 = "$sender";
        Intrinsics.checkNotNullParameter(eventSender, str2);
        UrlRouter.INSTANCE.route(str, eventSender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
