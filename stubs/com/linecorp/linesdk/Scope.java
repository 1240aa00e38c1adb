// Stand-in for the LINE SDK's Scope (LINE Login, a sign-in SDK not on Maven Central): a permission asked at login.
package com.linecorp.linesdk;

public final class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
