/*
 * Coroutine body that requests the status of one charge from that charge's status path and returns
 * whatever CheckoutApi.get yields. create and invoke each copy the captured chargeId into a new
 * instance, and invoke runs invokeSuspend directly with Unit.
 */
package app.dalnenor.utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

/**
 * Fetches one charge's status using only the auth headers.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$chargeStatus$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ChargeStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String chargeId;

    public ChargeStatusCoroutine(String chargeId, Continuation<? super ChargeStatusCoroutine> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.chargeId = chargeId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ChargeStatusCoroutine(this.chargeId, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ChargeStatusCoroutine completion = new ChargeStatusCoroutine(this.chargeId, (Continuation<Object>)continuation);
        return completion.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is thrown here, before any request is made.
        ResultKt.throwOnFailure(result);
        // For chargeId "ch_1" the path is ConfigManager.appId followed by "/charges/ch_1/status".
        String path = ConfigManager.appId + "/charges/" + this.chargeId + "/status";
        return CheckoutApi.get(path, CheckoutApi.authHeaders());
    }
}
