// Stand-in for Play services' ConnectionResult (play-services-basement, not on Maven Central): the status code the
// program compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
