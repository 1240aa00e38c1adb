// Stand-in for Play services' ApiException (play-services-base, not on Maven Central): a failed Play services call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
