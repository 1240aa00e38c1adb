// Stand-in for the LINE SDK's LineProfile (LINE Login, a sign-in SDK): the signed-in user.
package com.linecorp.linesdk;

public final class LineProfile {
    private final String userId;

    public LineProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
