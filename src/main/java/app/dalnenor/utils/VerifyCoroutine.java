/*
 * Posts a credential to a given verification URL inside a Kotlin coroutine. create copies the URL
 * and credential into a fresh instance per invoke, and invokeSuspend wraps the credential in a
 * metadata object and posts it without suspending. The request uses the auth headers merged with
 * the default headers, and any throwable leaves through rethrow unwrapped.
 */
package app.dalnenor.utils;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$verify$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class VerifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Passed to post as given, with no appId prefix.
    public final String verifyUrl;

    public final String credential;

    public VerifyCoroutine(String verifyUrl, String credential, Continuation<? super VerifyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.verifyUrl = verifyUrl;
        this.credential = credential;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new VerifyCoroutine(this.verifyUrl, this.credential, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VerifyCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            JSONObject body = new JSONObject();
            JSONObject metadata = new JSONObject();
            // A credential "z" produces the body {"metadata":{"credential":"z"}}.
            metadata.put("credential", this.credential);
            body.put("metadata", metadata);
            // With Kotlin's Map.plus, a key present in both maps takes its value from
            // defaultHeaders.
            return CheckoutApi.post(this.verifyUrl, MapsKt.plus(CheckoutApi.authHeaders(), CheckoutApi.defaultHeaders), new RequestBody.JsonBody(body));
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
