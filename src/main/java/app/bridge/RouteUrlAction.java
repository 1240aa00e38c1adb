package app.bridge;

import kotlin.Unit;
import app.json.JsonUtils;
import producer.EventProducer;
import org.json.JSONObject;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import events.EventSender;
import url.routing.UrlRouter;

/**
 * Routes a url and then dispatches the params to a JS callback. The two steps are independent.
 */
public final class RouteUrlAction extends Lambda<Unit> implements Function0<Unit> {

    public final String routableUrl;
    public final EventSender sessionHost;
    public final String callbackId;
    public final EventProducer resultCallback;
    public final JSONObject params;

    public RouteUrlAction(String routableUrl, EventSender sessionHost, String callbackId, EventProducer resultCallback, JSONObject params) {
        super(0);
        this.routableUrl = routableUrl;
        this.sessionHost = sessionHost;
        this.callbackId = callbackId;
        this.resultCallback = resultCallback;
        this.params = params;
    }

    @Override
    public final Unit invoke() {
        // Routing needs both a non-empty url and a sender.
        if (routableUrl.length() > 0 && sessionHost != null) {
            UrlRouter.INSTANCE.route(routableUrl, sessionHost, null);
        }
        // The callback fires only with a non-empty id and a dispatcher.
        if (callbackId.length() > 0) {
            if (resultCallback != null) {
                resultCallback.dispatch(callbackId, JsonUtils.toMap(params));
            }
        }
        return Unit.INSTANCE;
    }
}
