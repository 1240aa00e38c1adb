// Stand-in for Play services' ConnectionResult (play-services-basement, not on Maven Central): the status codes the
// program compares with: available, and available after an update.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private ConnectionResult() {
    }
}
