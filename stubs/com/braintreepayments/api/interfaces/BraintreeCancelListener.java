// Stand-in for Braintree 3.x's BraintreeCancelListener (a payment SDK).
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
