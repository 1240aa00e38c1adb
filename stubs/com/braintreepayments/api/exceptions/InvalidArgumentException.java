// Stand-in for Braintree 3.x's InvalidArgumentException (a payment SDK): an authorization it cannot use.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
