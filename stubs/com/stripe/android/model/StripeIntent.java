package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's StripeIntent: only the statuses the card screen tells apart.
 */
public interface StripeIntent {
    enum Status {
        /**
         * The real enum has more statuses.
         */
        RequiresPaymentMethod, Processing, RequiresCapture, Succeeded
    }
}
