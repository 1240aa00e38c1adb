/*
 * Carries the activity, payment id, token and PayPal request captured by BraintreeHandler. When
 * run, it starts BraintreeActivity with the id, token and request as intent extras.
 */
package payment.flow;

import android.app.Activity;
import android.content.Intent;

import com.braintreepayments.api.models.PayPalRequest;

import kotlin.jvm.internal.Intrinsics;
import jp.alverex.androidapp.dalnenor.activity.braintree.BraintreeActivity;

public final class BraintreeLaunchTask implements Runnable {
    @Override
    public void run() {
        // Only the activity, payment id and token are checked for null; the request goes into the
        // intent as it was given.
        Intrinsics.checkNotNullParameter(this.activity, "$fromActivity");
        Intrinsics.checkNotNullParameter(this.paymentId, "$paymentId");
        Intrinsics.checkNotNullParameter(this.token, "$token");
        Intent intent = new Intent(this.activity, BraintreeActivity.class);
        intent.putExtra("payment_id", this.paymentId);
        intent.putExtra("token", this.token);
        intent.putExtra("paypal_request", this.paypalRequest);
        this.activity.startActivity(intent);
    }

    public BraintreeLaunchTask(Activity activity, String paymentId, String token, PayPalRequest payPalRequest) {
        this.activity = activity;
        this.paymentId = paymentId;
        this.token = token;
        this.paypalRequest = payPalRequest;
    }

    /**
     * Public and final, each set once by the constructor.
     */
    public final Activity activity;
    public final String paymentId;
    public final String token;
    public final PayPalRequest paypalRequest;
}
