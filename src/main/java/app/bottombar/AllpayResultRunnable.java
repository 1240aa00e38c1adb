package app.bottombar;

import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.allpay.AllpayIntermediateActivity;

import kotlin.jvm.internal.Intrinsics;

import app.dalnenor.utils.PaymentResultDispatcher;

/**
 * Kind 1 of DeferredUpdateRunnable, the other job of the bottom bar's relabelling runnable (kind 0): it reports a
 * payment result and closes AllpayIntermediateActivity, which the program does not have; out of the build.
 */
final class AllpayResultRunnable {
    /**
     * Read by run as the payment result and the activity; other types fail the casts below.
     */
    public Object target;
    public Object argument;

    public final void run() {
                DalnenorResult dalnenorResult = (DalnenorResult) this.target;
                AllpayIntermediateActivity allpayIntermediateActivity = (AllpayIntermediateActivity) this.argument;
                int requestCode = AllpayIntermediateActivity.REQUEST_CODE;
                // Null checks run before dispatch, so a missing result or activity throws before
                // anything is reported.
                Intrinsics.checkNotNullParameter(dalnenorResult, "$payResult");
                Intrinsics.checkNotNullParameter(allpayIntermediateActivity, "this$0");
                PaymentResultDispatcher.INSTANCE.dispatchResult(dalnenorResult, allpayIntermediateActivity.orderId);
                // The result is dispatched before finishing so it is delivered with this
                // activity's order id.
                allpayIntermediateActivity.finish();
                return;
    }
}
