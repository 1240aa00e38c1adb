/*
 * Fetches payment-method resource info with the auth headers inside a Kotlin coroutine. With no
 * captured state, create only binds a new continuation, and invokeSuspend returns the result of
 * one get without suspending.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrievePaymentMethodResourceInfo$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrievePaymentMethodInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public RetrievePaymentMethodInfoCoroutine(Continuation<? super RetrievePaymentMethodInfoCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each invoke goes through here, so every run gets its own instance even though no fields
        // are copied.
        return (Continuation<Unit>) (Continuation) new RetrievePaymentMethodInfoCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetrievePaymentMethodInfoCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws if resumed with a failed Result, but the Unit from invoke passes through.
        ResultKt.throwOnFailure(result);
        // This is an absolute URL (a setting), not a path under appId, so changing appId has no
        // effect on it.
        return CheckoutApi.get(CheckoutApi.paymentMethodInfoUrl, CheckoutApi.authHeaders());
    }
}
