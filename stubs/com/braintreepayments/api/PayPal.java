// Stand-in for Braintree 3.x's PayPal (a payment SDK): a one-time payment ends cancelled unless a test's own call sets
// the nonce the buyer's approval gives (setNonceForTest). The answer reaches the fragment's listeners on the main thread,
// as the real one does when the PayPal page returns to the app.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {
    private static volatile String nonce;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        String approved = nonce;
        // No PayPal page opens and the request is ignored; the answer is posted at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : fragment.listeners) {
                if (approved != null && listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(new PaymentMethodNonce(approved));
                } else if (approved == null && listener instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) listener).onCancel(13591);
                }
            }
        });
    }

    /** Stand-in only: the nonce of the next approved payments (null: the buyer cancels). */
    public static void setNonceForTest(String approvedNonce) {
        nonce = approvedNonce;
    }
}
