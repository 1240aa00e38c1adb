/*
 * Backs EleWebView's loading-finished flag, which starts false. On each false-to-true change with
 * a non-null URL, it notifies the loading listener and posts PendingScriptRunner 170 ms later to
 * flush queued scripts.
 */
package jp.alverex.android.espwebui;

import logging.Logger;

import kotlin.properties.ObservableProperty;

import kotlin.reflect.KProperty;

public final class LoadingFinishedObserver extends ObservableProperty {
    public final EleWebView webView;

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        boolean loadingFinished = (Boolean) newValue;
        boolean wasLoadingFinished = (Boolean) oldValue;
        Logger.log(webView.logTag,
                "change loading-finished state from: " + wasLoadingFinished + " to " + loadingFinished + ". url: "
                + webView.getUrl(), 0, false, 12);
        String url = webView.getUrl();
        // A null URL skips both the listener and the flush, so queued scripts wait for the next
        // false-to-true change.
        if (url != null && !wasLoadingFinished && loadingFinished) {
            EleWebView.LoadingStateListener listener = webView.loadingStateListener;
            if (listener != null) {
                listener.onPageFinished(url);
            }
            String details = url + ", pendingJS.count=" + webView.pendingScripts.size();
            Logger.log(webView.logTag, "loadingFinished from false to true, checking pending js: " + details, 0, false,
                    12);
            EleWebView view = webView;
            view.mainHandler.postDelayed(new PendingScriptRunner(view), 170L);
        }
    }

    public LoadingFinishedObserver(EleWebView view) {
        super(Boolean.FALSE);
        webView = view;
    }
}
