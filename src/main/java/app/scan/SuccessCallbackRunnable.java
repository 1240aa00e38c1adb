/*
 * When run, routes the success callback URL through UrlRouter with the stored event sender and the
 * bound-receivers scope. PaymentResultHandler posts it to its handler when a payment succeeds.
 */
package app.scan;

import kotlin.jvm.internal.Intrinsics;
import events.EventSender;
import url.routing.UrlRouter;
import scopes.DispatchScope;

public final class SuccessCallbackRunnable implements Runnable {
    public final String successCallbackUrl;
    public final EventSender sender;

    public SuccessCallbackRunnable(String successCallbackUrl, EventSender sender) {
        this.successCallbackUrl = successCallbackUrl;
        this.sender = sender;
    }

    @Override
    public final void run() {
        // Throws a null-check exception if either field is null, before anything is routed.
        Intrinsics.checkNotNullParameter(successCallbackUrl, "$succCallbackUrl");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        UrlRouter.INSTANCE.route(successCallbackUrl, sender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
