// Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet, a payment SDK not on Maven Central).
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private IsReadyToPayRequest() {
    }

    /**
     * The JSON is ignored; the real request keeps it.
     */
    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
