// Stand-in for Braintree 3.x's BraintreeListener (com.braintreepayments.api:braintree, a payment SDK): the listener type
// BraintreeFragment.addListener takes.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
