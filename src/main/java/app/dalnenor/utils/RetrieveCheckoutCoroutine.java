package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

/**
 * Suspend block that fetches one checkout by id, passing origin as a parameter.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrieveCheckout$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrieveCheckoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String origin;

    public final String checkoutId;

    public RetrieveCheckoutCoroutine(String str, String str2, Continuation<? super RetrieveCheckoutCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.origin = str;
        this.checkoutId = str2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetrieveCheckoutCoroutine(this.origin, this.checkoutId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RetrieveCheckoutCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is thrown before any request is sent.
        ResultKt.throwOnFailure(obj);
        // For appId "a1" and checkoutId "k2" the path is "a1/codes-checkout/k2". The id is joined
        // in as given, so a null id becomes the text "null".
        return CheckoutApi.get(ConfigManager.appId + "/codes-checkout/" + this.checkoutId, java.util.Collections.singletonMap("origin", this.origin));
    }
}
