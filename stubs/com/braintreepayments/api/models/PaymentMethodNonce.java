// Stand-in for Braintree 3.x's PaymentMethodNonce (a payment SDK): the one-time nonce the server captures.
package com.braintreepayments.api.models;

/**
 * Concrete here; the SDK's class is abstract.
 */
public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
