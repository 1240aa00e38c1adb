package app.scan;

import android.content.Context;

import app.bottombar.WebViewFragmentBase;
import app.config.DefaultConfigs;
import gi.Unit;
import p6.Intrinsics;
import pa.Logger;
import qi.Function1;
import ri.LambdaBase;
import sh.EventSender;
import yh.ScanResultEncoder;
import bj.TextCodec;

/**
 * Sends scanned content to the web view, remembering it as the last shop when that option is on.
 */
public final class ScanContentRouter extends LambdaBase implements Function1<String, Object> {
    public final AppEventReceiver $this_routeResultToWeb;

    public ScanContentRouter(AppEventReceiver $receiver) {
        super(1);
        $this_routeResultToWeb = $receiver;
    }

    @Override
    public final Object invoke(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        WebViewFragmentBase webVf = $this_routeResultToWeb.bridge.getWebViewFragment();
        EventSender eventSender;
        // With no web view fragment or event sender the content is only logged and dropped.
        if (webVf != null && (eventSender = webVf.getEventSender()) != null) {
            String encoded;
            if (DefaultConfigs.appConfig.rememberLastVisitedShop) {
                String it = content;
                Context context = $this_routeResultToWeb.bridge.getActivity();
                String str = "context";
                Intrinsics.checkNotNullParameter(context, str);
                // Saved with apply() before routing, so the stored value is written asynchronously
                // and does not block.
                context.getSharedPreferences("quick_qr_pref", 0).edit().putString("LAST_VISITED_SHOP_URL", it).apply();
            }
            encoded = TextCodec.encode(ScanResultEncoder.encoder.invoke(content));
            // Routing waits 300 ms, and the posted runnable keeps the event sender until it runs.
            $this_routeResultToWeb.bridge.getActivity().mainHandler.postDelayed(new UiUrlRunnable(encoded, eventSender), 300L);
        } else {
            String str2 = "AppEventReceiver";
            Logger.warn(str2, "RoutableScanningResultProcessor: could not find event sender", 0, false, 12);
        }
        return Unit.INSTANCE;
    }
}
