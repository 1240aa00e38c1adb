package tasks;

import jp.alverex.androidapp.dalnenor.DalnenorResult;
import kotlin.jvm.functions.Function1;

/**
 * Hands a payment result to its callback; PaymentHandlerHelper.postResultDelayed posts it to the main looper.
 */
public final class DelayedResultRunnable implements Runnable {
    public final Function1 callback;
    public final DalnenorResult result;

    public DelayedResultRunnable(Function1 callback, DalnenorResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback gets exactly the result captured at construction, on whichever thread this
        // is posted to.
        callback.invoke(result);
    }
}
