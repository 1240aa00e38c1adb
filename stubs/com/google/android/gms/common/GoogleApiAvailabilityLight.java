// Stand-in for Google Play services' availability check (play-services-basement, not on Maven Central).
// It reports 1 (SERVICE_MISSING) unless a test's own call sets another code.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();
    private static volatile int availability = 1;

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** Stand-in only: the code that the next checks answer (0 = available). */
    public static void setAvailabilityForTest(int code) {
        availability = code;
    }
}
