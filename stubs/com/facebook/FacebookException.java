// Stand-in for the Facebook SDK's FacebookException (Facebook Login, a sign-in SDK).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
