package requests;

import java.util.ArrayList;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A request that AppActivityBase.launchRequest starts through one of its activity-result launchers.
 * The result goes to callback; removable marks the request done so removeRequestsIf drops it.
 */
public abstract class LaunchRequest<I, R> {
    public final I input;
    public final Function1<R, Unit> callback;
    public boolean removable;

    protected LaunchRequest(I input, Function1<? super R, Unit> callback) {
        this.input = input;
        // The double cast changes only the static type. The callback object stays the same.
        this.callback = (Function1<R, Unit>) (Function1) callback;
    }

    /**
     * Hands a launcher's result to the oldest pending request of the given type. The callback runs
     * after the request has left the list, so it may launch the next request itself.
     */
    public static void deliver(AppActivityBase activity, Class<? extends LaunchRequest> type, Object result) {
        // This is a list rather than a plain variable because the lambda can capture only
        // effectively final locals.
        ArrayList<LaunchRequest> target = new ArrayList<>();
        activity.removeRequestsIf(request -> {
            // target.isEmpty() limits the match to the first request of the type in list order, so
            // one result serves exactly one request.
            if (target.isEmpty() && type.isInstance(request)) {
                request.removable = true;
                target.add(request);
            }
            return Unit.INSTANCE;
        });
        for (LaunchRequest request : target) {
            request.callback.invoke(result);
        }
    }
}
