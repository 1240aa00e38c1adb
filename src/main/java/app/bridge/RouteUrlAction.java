package app.bridge;

import core.Unit;
import json.JsonUtils;
import jsevents.JsEventDispatcher;
import org.json.JSONObject;
import functions.Function0;
import lambdas.LambdaBase;
import events.EventSender;
import url.routing.UrlRouter;

/**
 * Routes a url and then dispatches the params to a JS callback. The two steps are independent.
 */
public final class RouteUrlAction extends LambdaBase implements Function0 {

    public final String routableUrl;
    public final EventSender sessionHost;
    public final String callbackId;
    public final JsEventDispatcher resultCallback;
    public final JSONObject params;

    public RouteUrlAction(String routableUrl, EventSender sessionHost, String callbackId, JsEventDispatcher resultCallback, JSONObject params) {
        super(0);
        this.routableUrl = routableUrl;
        this.sessionHost = sessionHost;
        this.callbackId = callbackId;
        this.resultCallback = resultCallback;
        this.params = params;
    }

    @Override
    public final Object invoke() {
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
