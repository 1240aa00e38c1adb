/*
 * Posts each queued script, with its callback, as a ScriptRunnable on the view's main handler in
 * queue order, then empties the queue. It runs 170 ms after loading finishes.
 */
package jp.alverex.android.espwebui;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import pageevents.ScriptRunnable;

import webclient.PendingScript;

public final class PendingScriptRunner implements Runnable {
    public final EleWebView webView;

    @Override
    public final void run() {
        if (!webView.pendingScripts.isEmpty()) {
            EleWebView view = webView;
            for (PendingScript pending : (ArrayList<PendingScript>) view.pendingScripts) {
                String script = pending.script;
                Function1<String, Unit> callback = pending.callback;
                view.mainHandler.post(new ScriptRunnable(view, script, callback));
            }
            webView.pendingScripts.clear();
        }
    }

    public PendingScriptRunner(EleWebView view) {
        webView = view;
    }
}
