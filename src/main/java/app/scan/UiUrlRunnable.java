package app.scan;

import app.core.TextJoiner;
import app.config.DefaultConfigs;
import scopes.DispatchScope;
import kotlin.jvm.internal.Intrinsics;
import url.routing.UrlRouter;
import events.EventSender;

public final class UiUrlRunnable implements Runnable {
    public final String $url;
    public final EventSender $eventSender;

    public UiUrlRunnable(String str, EventSender eventSender) {
        $url = str;
        $eventSender = eventSender;
    }

    @Override
    public final void run() {
        String str = $url;
        EventSender eventSender = $eventSender;
        String str2 = "$url";
        Intrinsics.checkNotNullParameter(str, str2);
        str2 = "$eventSender";
        Intrinsics.checkNotNullParameter(eventSender, str2);
        // The URL goes inside a JSON string as is, so it must already be encoded, as
        // ScanContentRouter does.
        UrlRouter.INSTANCE.route(TextJoiner.appendFour(new StringBuilder(), DefaultConfigs.appConfig.webAppBaseScheme, "://ui/{\"url\": \"", str, "\"}"), eventSender, DispatchScope.BoundReceivers.INSTANCE);
    }
}
