package app.dalnenor.utils;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import kotlin.ResultKt;

/**
 * Suspend block that posts a credential to a URL supplied by the caller.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$verify$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class VerifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String verifyUrl;

    public final String credential;

    public VerifyCoroutine(String str, String str2, Continuation<? super VerifyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.verifyUrl = str;
        this.credential = str2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new VerifyCoroutine(this.verifyUrl, this.credential, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerifyCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failed resume result is thrown before the body is built.
            ResultKt.throwOnFailure(obj);
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("credential", this.credential);
            // The body has the form {"metadata":{"credential":...}}. If credential is null,
            // JSONObject.put removes the key, so it becomes an empty metadata object.
            jSONObject.put("metadata", jSONObject2);
            // verifyUrl is used as is, not joined to appId. On a duplicate header key, the default
            // headers override the auth headers.
            return CheckoutApi.post(this.verifyUrl, MapsKt.plus(CheckoutApi.authHeaders(), CheckoutApi.defaultHeaders), new RequestBody.JsonBody(jSONObject));
        } catch (Throwable throwable) {
            // Rethrown unchanged, so callers can catch the original exception type.
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
