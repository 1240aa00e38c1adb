// Stand-in for Play services' SafetyNet (play-services-safetynet, not on Maven Central).
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    static volatile String jwsResult;

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }

    /** Stand-in only: the signed answer of the next attestations (null: they fail). */
    public static void setJwsResultForTest(String jws) {
        jwsResult = jws;
    }
}
