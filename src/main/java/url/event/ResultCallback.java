/*
 * Result callback for one package item. Invoking it with a result map records nothing directly; it
 * posts a MarkCompletionTask to URLEventCallbackCenter's handler, so the item is marked later on
 * that thread.
 */
package url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultCallback extends Lambda<Unit> implements Function1<Map<String, ? extends Object>, Unit> {
    public final Function1<String, Unit> callback;
    public final CallbackPackageItem item;
    /**
     * Package id, passed on to MarkCompletionTask and from there to the completion callback.
     */
    public final String key;

    public ResultCallback(CallbackPackageItem item, Function1<? super String, Unit> callback, String key) {
        super(1);
        this.item = item;
        this.callback = (Function1<String, Unit>) callback;
        this.key = key;
    }

    @Override
    // kotlin.jvm.functions.Function1
    public Unit invoke(Map<String, ? extends Object> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        URLEventCallbackCenter.INSTANCE.getHandler().post(new MarkCompletionTask(this.item, result, this.callback, this.key));
        return Unit.INSTANCE;
    }
}
