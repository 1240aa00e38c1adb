/*
 * Sends a charge request for one code to the checkout API from inside a Kotlin coroutine. The
 * constructor captures the code id, secret key, payment method and resource; create copies them
 * into a fresh instance bound to a new continuation, and invoke runs that copy's invokeSuspend
 * once with Unit. invokeSuspend builds the JSON body, posts it and returns the response without
 * suspending, and any throwable leaves through rethrow unwrapped.
 */
package app.dalnenor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$createChargeForCheckout$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class CreateChargeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Forms the path segment, so "c1" with appId "a" posts to "a/codes/c1/charge".
    public final String codeId;

    // Goes only into authParams for the request's authentication and is never put in the body.
    public final String secretKey;

    public final String paymentMethod;

    public final String resource;

    public CreateChargeCoroutine(String codeId, String secretKey, String paymentMethod, String resource, Continuation<? super CreateChargeCoroutine> continuation) {
        // The 2 is the arity matching Function2, which invoke relies on when the lambda is called
        // with a scope and a continuation.
        super(2, (Continuation) continuation);
        this.codeId = codeId;
        this.secretKey = secretKey;
        this.paymentMethod = paymentMethod;
        this.resource = resource;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The incoming value is ignored because all state comes from the captured fields.
        return (Continuation<Unit>) (Continuation) new CreateChargeCoroutine(this.codeId, this.secretKey, this.paymentMethod, this.resource, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a new instance through create, so one CreateChargeCoroutine can be
        // invoked more than once without sharing run state.
        return ((CreateChargeCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Throws if the coroutine was resumed with a failed Result, but the Unit passed by
            // invoke passes through.
            ResultKt.throwOnFailure(result);
            JSONObject body = new JSONObject();
            body.put("paymentMethod", this.paymentMethod);
            body.put("resource", this.resource);
            return CheckoutApi.post(ConfigManager.appId + "/codes/" + this.codeId + "/charge", CheckoutApi.INSTANCE.authParams(this.secretKey), new RequestBody.JsonBody(body));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception is thrown as is, and this method never
        // returns.
        throw (T) thrown;
    }
}
