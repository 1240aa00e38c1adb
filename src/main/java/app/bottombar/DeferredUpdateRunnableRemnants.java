package app.bottombar;

import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.allpay.AllpayIntermediateActivity;

import kotlin.jvm.internal.Intrinsics;

import app.dalnenor.utils.PaymentResultDispatcher;

/**
 * Remnant: kind 1 of DeferredUpdateRunnable, which R8 merged with the bottom bar's relabelling (kind 0). It reports a
 * payment result and closes AllpayIntermediateActivity, which is not in the tree. Moved here as it was, out of the
 * build, for the payment area.
 */
final class DeferredUpdateRunnableRemnants {
    public Object target;
    public Object argument;

    public final void run() {
                DalnenorResult dalnenorResult = (DalnenorResult) this.target;
                AllpayIntermediateActivity allpayIntermediateActivity = (AllpayIntermediateActivity) this.argument;
                int requestCode = AllpayIntermediateActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dalnenorResult, "$payResult");
                Intrinsics.checkNotNullParameter(allpayIntermediateActivity, "this$0");
                PaymentResultDispatcher.INSTANCE.dispatchResult(dalnenorResult, allpayIntermediateActivity.orderId);
                // The result is dispatched before finishing so it is delivered with this
                // activity's order id.
                allpayIntermediateActivity.finish();
                return;
    }
}
