package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

/**
 * Stand-in for the Stripe Android SDK's Stripe client: only the payment-intent confirmation the card screen calls. It
 * reaches no one; a confirmation leaves the intent unpaid (RequiresPaymentMethod) unless a test calls
 * setConfirmationStatusForTest.
 */
public final class Stripe {
    private static StripeIntent.Status confirmationStatus = StripeIntent.Status.RequiresPaymentMethod;

    /** Stand-in only: the status the next confirmations give. */
    public static void setConfirmationStatusForTest(StripeIntent.Status status) {
        confirmationStatus = status;
    }

    public Stripe(Context context, String publishableKey) {
    }

    public PaymentIntent confirmPaymentIntentSynchronous(ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        // Returns at once; the real call blocks on the network.
        return new PaymentIntent(confirmationStatus);
    }
}
