package tasks;

import events.EventSender;

import url.routing.UrlRouter;

/** Routes a follow-up URL for its sender (posted on the dispatcher's thread). */
public final class SendEventTask implements Runnable {
    public final String url;
    public final EventSender sender;

    public SendEventTask(String url, EventSender sender) {
        this.url = url;
        this.sender = sender;
    }

    @Override
    public final void run() {
        // The sender is fixed at construction, unlike RedirectRunnable, which looks it up when
        // run.
        UrlRouter.routeUrl(url, sender);
    }
}
