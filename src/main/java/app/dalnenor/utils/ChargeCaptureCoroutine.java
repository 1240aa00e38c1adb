/*
 * Coroutine body that captures a charge: it holds the charge id, token and 3-D Secure id, builds a
 * JSON body and posts it to the charge's capture path through CheckoutApi. create and invoke each
 * build a fresh instance from the three captured fields, and invoke runs invokeSuspend at once
 * with Unit, returning whatever CheckoutApi.post returns.
 */
package app.dalnenor.utils;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.MapsKt;
import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$capture$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ChargeCaptureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chargeId;

    public final String threeDSecureId;

    public final String token;

    public ChargeCaptureCoroutine(String chargeId, String token, String threeDSecureId, Continuation<? super ChargeCaptureCoroutine> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.chargeId = chargeId;
        this.token = token;
        this.threeDSecureId = threeDSecureId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ChargeCaptureCoroutine(this.chargeId, this.token, this.threeDSecureId, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ChargeCaptureCoroutine completion = new ChargeCaptureCoroutine(this.chargeId, this.token, this.threeDSecureId, (Continuation<Object>)continuation);
        return completion.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            JSONObject params = new JSONObject();
            params.put("token", this.token);
            // A null threeDSecureId throws here, while an empty one leaves the key out, so the
            // body is just {"extra":{"token":...}}.
            if (this.threeDSecureId.length() > 0) {
                params.put("threeDSecureId", this.threeDSecureId);
            }
            JSONObject body = new JSONObject();
            body.put("extra", params);
            // For chargeId "ch_1" the path is ConfigManager.appId followed by
            // "/charges/ch_1/capture".
            String path = ConfigManager.appId + "/charges/" + this.chargeId + "/capture";
            // The auth headers are merged with CheckoutApi.defaultHeaders for this request only.
            final Map<String, String> headers = MapsKt.plus(CheckoutApi.authHeaders(), CheckoutApi.defaultHeaders);
            // Because defaultHeaders is the right operand of plus, its value wins when both maps
            // hold the same key.
            return CheckoutApi.post(path, headers, new RequestBody.JsonBody(body));
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged through rethrow, which never
            // returns; the throw keeps the catch block from needing a return.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown as is.
        throw (T) thrown;
    }
}
