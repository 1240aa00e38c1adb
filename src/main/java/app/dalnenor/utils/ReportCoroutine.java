/*
 * Uploads a batch of SDK report strings to the checkout API from inside a Kotlin coroutine. The
 * captured list is copied by create into a fresh instance per invoke, and invokeSuspend turns it
 * into a JSON body and posts it without suspending. The request uses the auth headers merged with
 * the default headers, and any throwable leaves through rethrow unwrapped.
 */
package app.dalnenor.utils;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;

@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$report$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Read only when invokeSuspend runs, so later changes to the list before that are included.
    public final List<String> reports;

    public ReportCoroutine(List<String> reports, Continuation<? super ReportCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.reports = reports;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReportCoroutine(this.reports, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReportCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            JSONObject body = new JSONObject();
            JSONArray array = new JSONArray();
            // Keeps list order, so ["x","y"] becomes {"reports":["x","y"]}, and an empty list
            // sends an empty array.
            Iterator<String> it = this.reports.iterator();
            while (it.hasNext()) {
                array.put(it.next());
            }
            body.put("reports", array);
            // With Kotlin's Map.plus, a key present in both maps takes its value from
            // defaultHeaders.
            return CheckoutApi.post(ConfigManager.appId + "/sdk-reports", MapsKt.plus(CheckoutApi.authHeaders(), CheckoutApi.defaultHeaders), new RequestBody.JsonBody(body));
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
