/*
 * Receives the JSON response of an image upload, logs it and forwards it to the result notifier as
 * a map. Each invocation delivers exactly one map.
 */
package app.bridge;

import kotlin.collections.MapsKt;
import app.json.JsonUtils;
import java.util.Map;
import org.json.JSONObject;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UploadImageCallback extends Lambda implements Function1 {

    public final WebMessageHandler host;
    public final Function1<Map<String, ?>, Unit> resultNotifier;

    public UploadImageCallback(WebMessageHandler host, Function1<? super Map<String, ?>, Unit> resultNotifier) {
        super(1);
        this.host = host;
        this.resultNotifier = (Function1<Map<String, ?>, Unit>) (Function1) resultNotifier;
    }

    @Override
    public final Object invoke(Object arg) {
        JSONObject res = (JSONObject) arg;
        Logger.log(host.logTag, Intrinsics.stringPlus("uploadImage() res=", res), 0, false, 12);
        Function1 notifier = resultNotifier;
        // A null response becomes an empty map rather than null, so the notifier never receives
        // null. For example, a null response reaches the caller as {}.
        Map map = res != null ? (Map<String, Object>) JsonUtils.toMap(res) : null;
        if (map == null) {
            map = MapsKt.emptyMap();
        }
        notifier.invoke(map);
        return Unit.INSTANCE;
    }
}
