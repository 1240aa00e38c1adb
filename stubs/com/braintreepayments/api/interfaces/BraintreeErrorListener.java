// Stand-in for Braintree 3.x's BraintreeErrorListener (a payment SDK).
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
