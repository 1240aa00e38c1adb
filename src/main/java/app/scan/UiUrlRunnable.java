/*
 * When run, builds a ui route from the configured web app scheme and the given value and routes it
 * with the stored event sender. ScanContentRouter supplies a URL-encoded composed scan result as
 * the value.
 */
package app.scan;

import app.core.TextJoiner;
import app.config.DefaultConfigs;
import scopes.DispatchScope;
import kotlin.jvm.internal.Intrinsics;
import url.routing.UrlRouter;
import events.EventSender;

public final class UiUrlRunnable implements Runnable {
    public final String url;
    public final EventSender eventSender;

    public UiUrlRunnable(String url, EventSender eventSender) {
        this.url = url;
        this.eventSender = eventSender;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(eventSender, "$eventSender");
        // The parts passed, in order, are the scheme, "://ui/{\"url\": \"", the url and "\"}",
        // which wraps the value in a JSON object under the key url.
        UrlRouter.INSTANCE.route(TextJoiner.appendFour(new StringBuilder(), DefaultConfigs.appConfig.webAppBaseScheme, "://ui/{\"url\": \"", url, "\"}"), eventSender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
