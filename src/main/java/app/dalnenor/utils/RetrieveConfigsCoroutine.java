/*
 * Fetches the provider configuration from the checkout API inside a Kotlin coroutine. With no
 * captured state, create only binds a new continuation, and invokeSuspend returns the result of
 * one authenticated get without suspending.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrieveConfigs$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrieveConfigsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public RetrieveConfigsCoroutine(Continuation<? super RetrieveConfigsCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetrieveConfigsCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetrieveConfigsCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Reads appId when the coroutine runs, so with appId "a" the path is "a/config/providers".
        return CheckoutApi.get(ConfigManager.appId + "/config/providers", CheckoutApi.authHeaders());
    }
}
