/*
 * Runnable that evaluates the stored JavaScript in the activity's WebView, passing no callback, so
 * any result is dropped. If webView is still null it throws an uninitialized-property exception.
 * WebView requires this call on its own thread.
 */
package app.dalnenor.ui;

import android.webkit.WebView;

import jp.alverex.androidapp.dalnenor.activity.internal.DalnenorWebProcessorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EvaluateJavascriptTask implements Runnable {

    public final DalnenorWebProcessorActivity activity;

    public final String script;

    public EvaluateJavascriptTask(DalnenorWebProcessorActivity activity,
                                  String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(script, "$js");

        WebView webView = activity.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView.evaluateJavascript(script, null);
    }
}
