/*
 * Follows the same flow as the non-forced close action, except that closeStackPages gets true for
 * its force flag. The count comes from the "count" JSON key and the callback id is passed through.
 */
package app.bridge;

import kotlin.Unit;
import org.json.JSONObject;
import logging.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClosePagesForceAction extends Lambda implements Function0 {

    public final JSONObject params;
    public final WebMessageHandler host;
    public final String callbackId;

    public ClosePagesForceAction(JSONObject params, WebMessageHandler host, String callbackId) {
        super(0);
        this.params = params;
        this.host = host;
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke() {
        // A missing or non-numeric "count" yields -1, which is only logged. Any other value,
        // including 0 or a negative number, is passed on unchanged.
        int count = params.optInt("count", -1);
        if (count == -1) {
            Logger.log(host.logTag, "closePages(): invalid count or no fg in back stack.", 0, false, 12);
        } else {
            host.getActivity().closeStackPages(count, true, callbackId);
        }
        return Unit.INSTANCE;
    }
}
