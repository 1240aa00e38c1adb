/*
 * Runs the follow-up of a message dialog action. It routes the action's url when one is set, fires
 * its JS event when a name and a dispatcher exist, and then reports the params, converted to a
 * map, through the result callback. The three steps run in that order, and none depends on
 * another's outcome.
 */
package app.bridge;

import app.action.MessageDialogAction;
import kotlin.Unit;
import app.json.JsonUtils;
import java.util.Map;
import org.json.JSONObject;
import producer.EventProducer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import events.EventSender;
import url.routing.UrlRouter;

public final class EventDispatchAction extends Lambda implements Function0 {

    public final MessageDialogAction action;
    public final EventSender sender;
    public final EventProducer dispatcher;
    public final Function1<Map<String, ?>, Unit> resultCallback;
    public final JSONObject params;

    public EventDispatchAction(MessageDialogAction action, EventSender sender, EventProducer dispatcher, Function1 resultCallback, JSONObject params) {
        super(0);
        this.action = action;
        this.sender = sender;
        this.dispatcher = dispatcher;
        this.resultCallback = (Function1<Map<String, ?>, Unit>) (Function1) resultCallback;
        this.params = params;
    }

    @Override
    public final Object invoke() {
        // An empty string means the step is not configured and is skipped.
        if (action.routableUrl.length() > 0) {
            UrlRouter.routeUrl(action.routableUrl, sender);
        }
        if (action.triggerableJSEventName.length() > 0) {
            if (dispatcher != null) {
                dispatcher.dispatch(action.triggerableJSEventName, action.triggerableJSEventParams);
            }
        }
        // The callback runs even when neither routing nor dispatch did anything.
        resultCallback.invoke(JsonUtils.toMap(params));
        return Unit.INSTANCE;
    }
}
