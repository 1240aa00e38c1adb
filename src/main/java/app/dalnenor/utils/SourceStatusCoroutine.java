/*
 * Fetches the status of one source from the checkout API inside a Kotlin coroutine. create copies
 * the source id into a fresh instance per invoke, and invokeSuspend returns the result of one
 * authenticated get without suspending.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$sourceStatus$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class SourceStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Placed between "sources/" and "/status" in the request path.
    public final String sourceId;

    public SourceStatusCoroutine(String sourceId, Continuation<? super SourceStatusCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.sourceId = sourceId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SourceStatusCoroutine(this.sourceId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SourceStatusCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // For appId "a" and sourceId "s9", this requests "a/sources/s9/status", and appId is read
        // at run time.
        return CheckoutApi.get(ConfigManager.appId + "/sources/" + this.sourceId + "/status", CheckoutApi.authHeaders());
    }
}
