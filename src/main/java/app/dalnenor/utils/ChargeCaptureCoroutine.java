package app.dalnenor.utils;

import java.util.Map;

import org.json.JSONObject;

import androidx.activity.StringBuilderTail;
import basics.UnitValue;
import collections.Collections;
import diagnostics.CrashLogger;

/**
 * Builds the capture request for one charge and posts it as JSON.
 */
@suspending.DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$capture$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ChargeCaptureCoroutine extends suspending.SuspendLambda implements functions.Function2 {
    public final String chargeId;

    public final String threeDSecureId;

    public final String token;

    // Arguments are chargeId, token and threeDSecureId, and create and invoke copy them in that
    // order.
    public ChargeCaptureCoroutine(String str, String str2, String str3, coroutines.Continuation<? super ChargeCaptureCoroutine> continuation) {
        super(2, (coroutines.Continuation<Object>) continuation);
        this.chargeId = str;
        this.token = str2;
        this.threeDSecureId = str3;
    }

    @Override
    public final coroutines.Continuation<UnitValue> create(Object value, coroutines.Continuation<?> continuation) {
        return (coroutines.Continuation<UnitValue>) (coroutines.Continuation) new ChargeCaptureCoroutine(this.chargeId, this.token, this.threeDSecureId, (coroutines.Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Each call runs a fresh copy bound to the caller's continuation; the first argument is
        // not used.
        ChargeCaptureCoroutine completion = new ChargeCaptureCoroutine(this.chargeId, this.token, this.threeDSecureId, (coroutines.Continuation<Object>)value1);
        return completion.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CrashLogger.throwOnFailure(obj);
            JSONObject params = new JSONObject();
            String str = this.token;
            String str2 = this.threeDSecureId;
            params.put("token", str);
            // An empty threeDSecureId is omitted, leaving the body as {"extra":{"token":...}}.
            if (str2.length() > 0) {
                params.put("threeDSecureId", str2);
            }
            JSONObject body = new JSONObject();
            body.put("extra", params);
            StringBuilder sb = new StringBuilder();
            ConfigManager configManager = ConfigManager.INSTANCE;
            // The path joins appId, "/charges/", chargeId and "/capture".
            String sb2 = StringBuilderTail.finish(sb.append(ConfigManager.appId).append("/charges/"), this.chargeId, "/capture");
            CheckoutApi api = CheckoutApi.INSTANCE;
            // The common headers are merged with CheckoutApi.headers for this request only.
            final Map<String, String> headers = Collections.plus(CheckoutApi.getHeaders(), CheckoutApi.headers);
            return http.Api.postJson(sb2, headers, new RequestBody.JsonBody(body));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
