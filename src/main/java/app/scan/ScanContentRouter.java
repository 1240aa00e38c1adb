/*
 * Takes scanned text and looks for an event sender on the current web view fragment. If one
 * exists, it may save the text as the last visited shop URL, composes a routable result from it
 * and URL-encodes that. It then posts a UI URL route on the main handler 300 ms later. Without a
 * sender it only logs, and the content is dropped.
 */
package app.scan;

import android.content.Context;

import app.bottombar.WebViewFragmentBase;
import app.config.DefaultConfigs;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import events.EventSender;
import encoding.UrlEncoding;

public final class ScanContentRouter extends Lambda<Object> implements Function1<String, Object> {
    public final AppEventReceiver receiver;

    public ScanContentRouter(AppEventReceiver receiver) {
        super(1);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        WebViewFragmentBase webVf = receiver.activityContext.getWebViewFragment();
        EventSender eventSender;
        // Both the fragment and its event sender must be non-null; if either is null, the logging
        // branch runs.
        if (webVf != null && (eventSender = webVf.currentEventSender()) != null) {
            String encoded;
            if (DefaultConfigs.appConfig.shouldKeepScanResult) {
                Context context = receiver.activityContext.getActivity();
                Intrinsics.checkNotNullParameter(context, "context");
                // The raw scanned content is stored, not the composed result, and only when
                // shouldKeepScanResult is set; apply() writes the preference asynchronously.
                context.getSharedPreferences("quick_qr_pref", Context.MODE_PRIVATE).edit().putString("LAST_VISITED_SHOP_URL", content).apply();
            }
            encoded = UrlEncoding.encode(DefaultConfigs.appConfig.routableResultComposer.invoke(content));
            // The encoded result goes through UiUrlRunnable after a 300 ms delay on the activity's
            // main handler.
            receiver.activityContext.getActivity().mainHandler.postDelayed(new UiUrlRunnable(encoded, eventSender), 300L);
        } else {
            Logger.log("AppEventReceiver", "RoutableScanningResultProcessor: could not find event sender", 0, false, 12);
        }
        return Unit.INSTANCE;
    }
}
