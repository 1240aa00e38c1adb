package webclient;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.UrlConstants;

import java.lang.ref.WeakReference;

import url.routing.UrlRouter;

/**
 * The web view client of EleWebView: tells the view when a page starts, finishes or fails to load (main frame
 * only), and is the page-to-app bridge: a URL that starts with the route prefix is not loaded but routed through
 * UrlRouter with the view's event sender.
 */
public final class WebClient extends WebViewClient {
    /**
     * Weak, so the client does not keep its sink alive; every callback checks for an unset or
     * cleared reference.
     */
    public WeakReference<WebEventSink> webViewRef;

    /** Also called for WebResourceRequests (API 24+), whose default implementation passes the URL on to this one. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebEventSink sink = webViewRef == null ? null : webViewRef.get();
        // An empty prefix would match every URL, so routing stays off then and the page loads as
        // usual.
        if (sink == null || url == null || UrlConstants.ROUTE_PREFIX.isEmpty()
                || !url.startsWith(UrlConstants.ROUTE_PREFIX)) {
            // Returning false lets the web view load the URL itself.
            return false;
        }
        UrlRouter.routeUrl(url, sink.getEventSender());
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        WebEventSink sink = webViewRef == null ? null : webViewRef.get();
        if (sink != null) {
            sink.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebEventSink sink = webViewRef == null ? null : webViewRef.get();
        if (sink != null) {
            sink.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebEventSink sink = webViewRef == null ? null : webViewRef.get();
        // Failures of subresources such as images or scripts are ignored; only a failure of the
        // main document reaches the sink.
        if (sink != null && request.isForMainFrame()) {
            sink.onReceivedError(new WebError(error.getErrorCode(), String.valueOf(error.getDescription()),
                    String.valueOf(request.getUrl())));
        }
    }
}
