package feedback;

import java.util.Map;

import jp.alverex.android.espwebui.EleWebView;

/** Sends a routed event's feedback to the page as a page event (posted on the main thread). */
public final class FeedbackRunnable implements Runnable {
    public final EleWebView view;
    public final String name;
    public final Map<String, ? extends Object> params;

    public FeedbackRunnable(EleWebView view, String name, Map<String, ? extends Object> params) {
        this.view = view;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        // Has to run on the main thread, because a WebView may only be used there.
        view.sendPageEvent(name, params);
    }
}
