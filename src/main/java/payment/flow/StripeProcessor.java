package payment.flow;

import android.app.Activity;

import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import payment2.PaymentCommon;

/**
 * The Stripe processor's legacy Google Pay step, the function ProcessLegacyGooglePayContinuation resumes. The Google
 * Pay sheet it would open through Stripe's SDK is not in the program, and no payment method selects this step, so it
 * reports the payment as unsupported at once and never suspends.
 */
public final class StripeProcessor {
    /**
     * This returns Unit rather than the suspended marker, so the caller's step completes without
     * waiting. By then the callback has already run with Failed for paymentId.
     */
    public static Object processLegacyGooglePay(StripeProcessor owner, Activity activity, String clientSecret, PaymentCommon paymentCommon, String paymentId, Function1 callback, Continuation continuation) {
        callback.invoke(new DalnenorResult.Failed(paymentId, new DalnenorError.UnsupportedPaymentMethod("Stripe Google Pay")));
        return Unit.INSTANCE;
    }
}
