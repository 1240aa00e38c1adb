// Stand-in for the Facebook SDK's FacebookSdk (Facebook Login, a sign-in SDK not on Maven Central): never initialised
// here, so Facebook login counts as unavailable.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        // Fixed false; the SDK reports its real state.
        return false;
    }
}
