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
 * Routes a url and then dispatches the params as a JS event. The two steps are independent.
 */
public final class RouteUrlAction extends Lambda<Unit> implements Function0<Unit> {

    public final String routableUrl;
    public final EventSender sender;
    public final String eventName;
    public final EventProducer dispatcher;
    public final JSONObject params;

    public RouteUrlAction(String routableUrl, EventSender sender, String eventName, EventProducer dispatcher, JSONObject params) {
        super(0);
        this.routableUrl = routableUrl;
        this.sender = sender;
        this.eventName = eventName;
        this.dispatcher = dispatcher;
        this.params = params;
    }

    @Override
    public final Unit invoke() {
        // Routing needs both a non-empty url and a sender.
        if (routableUrl.length() > 0 && sender != null) {
            UrlRouter.INSTANCE.route(routableUrl, sender, null);
        }
        // The event fires only with a non-empty name and a dispatcher.
        if (eventName.length() > 0) {
            if (dispatcher != null) {
                dispatcher.dispatch(eventName, JsonUtils.toMap(params));
            }
        }
        return Unit.INSTANCE;
    }
}
