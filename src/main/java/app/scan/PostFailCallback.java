package app.scan;

import android.os.Handler;

import gi.Unit;
import qi.Function0;
import ri.LambdaBase;
import sh.EventSender;

/**
 * Posts the fail callback instead of running it inline, so the routing happens later on the
 * handler's thread.
 */
public final class PostFailCallback extends LambdaBase implements Function0<Object> {
    public final Handler $handler;
    public final String $url;
    public final EventSender $sender;

    public PostFailCallback(Handler handler, String url, EventSender sender) {
        super(0);
        $handler = handler;
        $url = url;
        $sender = sender;
    }

    @Override
    public final Object invoke() {
        $handler.post(new FailCallbackRunnable($url, $sender));
        return Unit.INSTANCE;
    }
}
