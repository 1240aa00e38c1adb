/*
 * When run, routes the failure callback URL through UrlRouter with the stored event sender and the
 * bound-receivers scope. PostFailCallback posts it to a Handler, so the routing happens on that
 * handler's thread.
 */
package app.scan;

import kotlin.jvm.internal.Intrinsics;
import events.EventSender;
import url.routing.UrlRouter;
import scopes.DispatchScope;

public final class FailCallbackRunnable implements Runnable {
    public final String failCallbackUrl;
    public final EventSender sender;

    public FailCallbackRunnable(String failCallbackUrl, EventSender sender) {
        this.failCallbackUrl = failCallbackUrl;
        this.sender = sender;
    }

    @Override
    public final void run() {
        // Throws a null-check exception before routing if either captured value is null.
        Intrinsics.checkNotNullParameter(failCallbackUrl, "$failCallbackUrl");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        UrlRouter.INSTANCE.route(failCallbackUrl, sender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
