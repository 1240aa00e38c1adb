/*
 * Deferred action that routes a url through the activity's scanner fragment, reading the
 * fragment's current event sender when invoked rather than when queued.
 */
package jp.alverex.oneqr.app.core.activity;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import url.routing.UrlRouter;

import events.EventSender;

public final class UrlRoutingAction extends Lambda<Unit> implements Function0<Unit> {

    public final String url;
    public final OneQRCoreActivity activity;

    public UrlRoutingAction(String url, OneQRCoreActivity activity) {
        super(0);
        this.url = url;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        EventSender sender = this.activity.fragment.currentSender();
        // Throws NullPointerException if no sender is available when the action runs.
        kotlin.jvm.internal.Intrinsics.checkNotNull(sender);
        UrlRouter.routeUrl(url, sender);
        return Unit.INSTANCE;
    }
}
