/*
 * A zero-argument function that, when invoked, posts a FailCallbackRunnable for the stored URL and
 * sender to the handler and returns Unit.
 */
package app.scan;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import events.EventSender;

public final class PostFailCallback extends Lambda<Object> implements Function0<Object> {
    public final Handler handler;
    public final String url;
    public final EventSender sender;

    public PostFailCallback(Handler handler, String url, EventSender sender) {
        super(0);
        this.handler = handler;
        this.url = url;
        this.sender = sender;
    }

    @Override
    public final Object invoke() {
        // Posting instead of routing directly defers the callback to the handler's looper, after
        // any work already queued there.
        handler.post(new FailCallbackRunnable(url, sender));
        return Unit.INSTANCE;
    }
}
