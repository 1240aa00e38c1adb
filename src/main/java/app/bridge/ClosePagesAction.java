/*
 * Deferred action that reads a page count from the JSON params and asks the host activity to close
 * that many stack pages without forcing, passing the callback id along.
 */
package app.bridge;

import kotlin.Unit;
import org.json.JSONObject;
import logging.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClosePagesAction extends Lambda implements Function0 {

    public final JSONObject params;
    public final WebMessageHandler host;
    public final String callbackId;

    public ClosePagesAction(JSONObject params, WebMessageHandler host, String callbackId) {
        super(0);
        this.params = params;
        this.host = host;
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke() {
        // optInt returns -1 when "count" is missing or not numeric, so -1 marks bad input. An
        // explicit count of -1 is also rejected and only logged.
        int count = params.optInt("count", -1);
        if (count == -1) {
            Logger.log(host.logTag, "closePages(): invalid count or no fg in back stack.", 0, false, 12);
        } else {
            host.getActivity().closeStackPages(count, false, callbackId);
        }
        return Unit.INSTANCE;
    }
}
