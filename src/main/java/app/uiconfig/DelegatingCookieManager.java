/*
 * Bridges java.net cookie handling to the WebView cookie store, so a java.net client using this
 * handler shares cookies with WebViews. get builds the request's Cookie header from the WebView
 * cookies for the URI, and put copies response cookies back into that store and persists them with
 * flush.
 */
package app.uiconfig;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import logging.Logger;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DelegatingCookieManager extends CookieManager {
    public final String TAG = "CookieManagerDelegate";
    public final android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();

    @Override // java.net.CookieHandler
    public final Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        HashMap headers = new HashMap();
        String cookie = this.webCookieManager.getCookie(uri.toString());
        // A URI with no stored cookies yields an empty string, so the Cookie list always holds
        // exactly one entry.
        if (cookie == null) {
            cookie = "";
        }
        headers.put("Cookie", CollectionsKt.listOf(cookie));
        Logger.log(this.TAG, "get(): cookies returned", 0, false, 12);
        return headers;
    }

    @Override // java.net.CookieHandler
    public final void put(URI uri, Map<String, List<String>> responseHeaders) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        String url = uri.toString();
        Intrinsics.checkNotNullExpressionValue(url, "uri.toString()");
        boolean written = false;
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Header names match case-insensitively, e.g. set-cookie counts, and every value of a
            // matching header is stored against the full URI string.
            if (StringsKt.equals(key, "Set-Cookie", true) || StringsKt.equals(key, "Set-Cookie2", true)) {
                for (String cookieValue : value) {
                    Logger.log(this.TAG, "going to put a cookie", 0, false, 12);
                    this.webCookieManager.setCookie(url, cookieValue);
                    written = true;
                }
            }
        }
        // Flush only when something was written, which skips the disk work for responses without
        // cookies.
        if (written) {
            this.webCookieManager.flush();
        }
    }

    public DelegatingCookieManager() {
        super(null, CookiePolicy.ACCEPT_ALL);
    }
}
