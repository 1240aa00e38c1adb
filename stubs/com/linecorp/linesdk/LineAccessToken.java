// Stand-in for the LINE SDK's LineAccessToken (LINE Login, a sign-in SDK): the token a login gives.
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
