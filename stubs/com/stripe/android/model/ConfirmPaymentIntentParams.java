package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams: the payment method and the intent's client secret.
 */
public final class ConfirmPaymentIntentParams {
    private ConfirmPaymentIntentParams() {
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        return new ConfirmPaymentIntentParams();
    }
}
