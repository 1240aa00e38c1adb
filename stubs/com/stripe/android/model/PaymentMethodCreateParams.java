package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's PaymentMethodCreateParams: a card payment method from CardParams.
 */
public final class PaymentMethodCreateParams {
    private PaymentMethodCreateParams() {
    }

    public static PaymentMethodCreateParams createCard(CardParams cardParams) {
        return new PaymentMethodCreateParams();
    }
}
