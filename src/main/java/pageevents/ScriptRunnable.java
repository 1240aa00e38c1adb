package pageevents;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs a script in the page; its result, if a callback is given, goes to the callback. */
public final class ScriptRunnable implements Runnable {
    public final WebView view;
    public final String script;
    public final Function1<String, Unit> callback;

    public ScriptRunnable(WebView view, String script, Function1<String, Unit> callback) {
        this.view = view;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public void run() {
        // WebView calls belong on the UI thread, so post this there. With no callback the script's
        // result is dropped.
        view.evaluateJavascript(script, callback == null ? null : callback::invoke);
    }
}
