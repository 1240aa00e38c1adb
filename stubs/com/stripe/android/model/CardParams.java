package com.stripe.android.model;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stand-in for the Stripe Android SDK's CardParams (card details for tokenising): only the default-argument
 * constructor that app.payment.CreditCardInfo.toCardParams calls. It sends nothing anywhere.
 */
public final class CardParams {
    public CardParams(String number, int expMonth, int expYear, String cvc, String name, Object address, String currency,
                      Map<String, String> metadata, int mask, DefaultConstructorMarker marker) {
    }
}
