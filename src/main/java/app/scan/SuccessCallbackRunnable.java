package app.scan;

import kotlin.jvm.internal.Intrinsics;
import events.EventSender;
import url.routing.UrlRouter;
import scopes.DispatchScope;

/**
 * Routes the success callback URL directly once a payment succeeds; it is posted to the handler so
 * routing runs on its thread.
 */
public final class SuccessCallbackRunnable implements Runnable {
    public final String $succCallbackUrl;
    public final EventSender $sender;

    public SuccessCallbackRunnable(String str, EventSender eventSender) {
        $succCallbackUrl = str;
        $sender = eventSender;
    }

    @Override
    public final void run() {
        String str = $succCallbackUrl;
        EventSender eventSender = $sender;
        String str2 = "$succCallbackUrl";
        Intrinsics.checkNotNullParameter(str, str2);
        str2 = "$sender";
        Intrinsics.checkNotNullParameter(eventSender, str2);
        UrlRouter.INSTANCE.route(str, eventSender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
