package tasks;

import events.EventSender;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import url.routing.UrlRouter;

/**
 * Routes the redirect URL of a page-closing call, sent by the page that is current once the pages
 * are closed (posted on the main thread after the pop).
 */
public final class RedirectRunnable implements Runnable {
    public final AppActivityBase activity;
    public final String url;

    public RedirectRunnable(AppActivityBase activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // The sender is looked up when this runs, not when posted, so it belongs to the page left
        // current after the pop. With no sender, the URL is dropped.
        EventSender sender = activity.currentEventSender();
        if (sender != null) {
            UrlRouter.routeUrl(url, sender);
        }
    }
}
