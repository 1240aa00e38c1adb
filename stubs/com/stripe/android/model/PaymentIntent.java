package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's PaymentIntent: only its status.
 */
public final class PaymentIntent {
    private final StripeIntent.Status status;

    public PaymentIntent(StripeIntent.Status status) {
        this.status = status;
    }

    public StripeIntent.Status getStatus() {
        return status;
    }
}
