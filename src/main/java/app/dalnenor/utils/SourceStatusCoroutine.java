package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

/**
 * Suspend block that polls the status of one source.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$sourceStatus$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class SourceStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String sourceId;

    public SourceStatusCoroutine(String str, Continuation<? super SourceStatusCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.sourceId = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SourceStatusCoroutine(this.sourceId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SourceStatusCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is thrown before the request is sent.
        ResultKt.throwOnFailure(obj);
        // For appId "a1" and sourceId "s5" the path is "a1/sources/s5/status".
        return CheckoutApi.get(new StringBuilder().append(ConfigManager.appId).append("/sources/").append(this.sourceId).append("/status").toString(), CheckoutApi.authHeaders());
    }
}
