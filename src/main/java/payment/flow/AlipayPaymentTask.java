/*
 * Runs the Alipay SDK payment for one payload and turns its outcome into a DalnenorResult. run()
 * calls PayTask.payV2, logs the raw result map and chooses Succeeded, Canceled or Failed from its
 * resultStatus. It then hands that result with paymentId to PaymentResultDispatcher, all
 * synchronously on the calling thread.
 */
package payment.flow;

import android.app.Activity;

import logging.Logger;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.payment.ChannelType;
import app.payment.ErrorCode;
import app.payment.PaymentMethod;
import app.payment.PaymentProvider;
import app.dalnenor.utils.PaymentResultDispatcher;
import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator;

/**
 * Payment authorization procedure for Alipay.
 */
public final class AlipayPaymentTask implements Runnable {
    public final Activity activity;
    /**
     * Passed unchanged as the first argument of payV2.
     */
    public final String payload;
    /**
     * Never sent to Alipay; it only tags the result for the dispatcher.
     */
    public final String paymentId;

    public AlipayPaymentTask(Activity activity, String payload, String paymentId) {
        this.activity = activity;
        this.payload = payload;
        this.paymentId = paymentId;
    }

    @Override
    public final void run() {
        // Invoke the alipay service.
        PayTask task = new PayTask(activity);
        Map<String, String> payResult = task.payV2(payload, true);

        Logger.log("AlipayPerformer", payResult.toString(), 0, false, 12);

        // A missing resultStatus becomes "", so the equals checks below cannot throw and the case
        // falls to the failure branch.
        String resultStatus = payResult.get("resultStatus");
        if (resultStatus == null) {
            resultStatus = "";
        }
        String result = payResult.get("result");
        String memo = payResult.get("memo");
        // Defaulting to "" makes the failure text read "memo=" rather than "memo=null".
        if (memo == null) {
            memo = "";
        }

        DalnenorResult dalnenorResult;
        // Only an exact "9000" is success and "6001" cancel; any other status, such as "4000" or
        // "", yields Failed.
        if (resultStatus.equals("9000")) {
            // success - done.
            dalnenorResult = new DalnenorResult.Succeeded(paymentId);
        } else if (resultStatus.equals("6001")) {
            // cancel
            dalnenorResult = new DalnenorResult.Canceled(paymentId);
        } else {
            // failed
            DalnenorError.PaymentFailure error = new DalnenorError.PaymentFailure(
                    ErrorCodeGenerator.INSTANCE.generate(
                            ChannelType.SDK,
                            PaymentProvider.ALIPAY,
                            PaymentMethod.ALIPAY,
                            ErrorCode.FAILED
                    ),
                    "Alipay failed. status=" + resultStatus + " memo=" + memo + " result=" + payResult
            );
            // The message embeds status, memo and the whole map, e.g. "Alipay failed. status=4000
            // memo= result={...}".
            dalnenorResult = new DalnenorResult.Failed(paymentId, error);
        }
        // Dispatch is keyed by paymentId, so every branch above must assign dalnenorResult exactly
        // once.
        PaymentResultDispatcher.INSTANCE.dispatchResult(dalnenorResult, paymentId);
    }
}
