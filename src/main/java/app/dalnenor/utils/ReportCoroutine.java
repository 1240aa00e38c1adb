package app.dalnenor.utils;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;

/**
 * Suspend block that sends a batch of report strings in one POST.
 */
@DebugMetadata(c = "jp.alverex.androidapp.dalnenor.utils.ServerAPIClient$report$2", f = "ServerAPIClient.kt", l = {}, m = "invokeSuspend")
public final class ReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List<String> reports;

    public ReportCoroutine(List<String> list, Continuation<? super ReportCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.reports = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReportCoroutine(this.reports, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            JSONObject jSONObject = new JSONObject();
            // Every element is copied in list order into a JSON array; an empty list still sends
            // an empty "reports" array.
            List<String> list = this.reports;
            JSONArray jSONArray = new JSONArray();
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                jSONArray.put(it.next());
            }
            jSONObject.put("reports", jSONArray);
            // Auth headers are merged with the default headers; on a duplicate key the default
            // header wins, since MapsKt.plus keeps the right-hand value.
            return CheckoutApi.post(new StringBuilder().append(ConfigManager.appId).append("/sdk-reports").toString(), MapsKt.plus(CheckoutApi.authHeaders(), CheckoutApi.defaultHeaders), new RequestBody.JsonBody(jSONObject));
        } catch (Throwable throwable) {
            // Rethrown unchanged, so a JSONException reaches the caller as itself.
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
