package app.dalnenor.utils;

import androidx.activity.StringBuilderTail;
import basics.UnitValue;
import diagnostics.CrashLogger;

/**
 * Fetches one charge's status using only the common checkout headers.
 */
@suspending.DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$chargeStatus$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ChargeStatusCoroutine extends suspending.SuspendLambda implements functions.Function2 {

    public final String chargeId;

    public ChargeStatusCoroutine(String str, coroutines.Continuation<? super ChargeStatusCoroutine> continuation) {
        super(2, (coroutines.Continuation<Object>) continuation);
        this.chargeId = str;
    }

    @Override
    public final coroutines.Continuation<UnitValue> create(Object value, coroutines.Continuation<?> continuation) {
        return (coroutines.Continuation<UnitValue>) (coroutines.Continuation) new ChargeStatusCoroutine(this.chargeId, (coroutines.Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Each call runs a fresh copy bound to the caller's continuation; the first argument is
        // not used.
        ChargeStatusCoroutine completion = new ChargeStatusCoroutine(this.chargeId, (coroutines.Continuation<Object>)value1);
        return completion.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CrashLogger.throwOnFailure(obj);
        StringBuilder sb = new StringBuilder();
        ConfigManager configManager = ConfigManager.INSTANCE;
        // The path joins appId, "/charges/", chargeId and "/status".
        String sb2 = StringBuilderTail.finish(sb.append(ConfigManager.appId).append("/charges/"), this.chargeId, "/status");
        CheckoutApi api = CheckoutApi.INSTANCE;
        return http.Api.get(sb2, CheckoutApi.getHeaders());
    }
}
