/*
 * Fetches one checkout by id from the checkout API inside a Kotlin coroutine. create copies the
 * origin and checkout id into a fresh instance per invoke, and invokeSuspend returns the result of
 * a single get without suspending. Unlike the other requests here, the map passed to get holds
 * only the origin and no auth entries.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$retrieveCheckout$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class RetrieveCheckoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Sent as the only entry, under the key "origin", in the map passed to get.
    public final String origin;

    public final String checkoutId;

    public RetrieveCheckoutCoroutine(String origin, String checkoutId, Continuation<? super RetrieveCheckoutCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.origin = origin;
        this.checkoutId = checkoutId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RetrieveCheckoutCoroutine(this.origin, this.checkoutId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetrieveCheckoutCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // For appId "a" and checkoutId "k1", this requests "a/codes-checkout/k1", and the
        // singleton map cannot be changed by get.
        return CheckoutApi.get(ConfigManager.appId + "/codes-checkout/" + this.checkoutId, java.util.Collections.singletonMap("origin", this.origin));
    }
}
