// Stand-in for Play services' AdvertisingIdClient (play-services-ads-identifier, an ad SDK not on Maven Central): it
// answers that Play services are missing unless a test's own call sets an id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class AdvertisingIdClient {
    private static volatile String id;

    private AdvertisingIdClient() {
    }

    /**
     * Works on any thread; Play services throws IllegalStateException on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        String set = id;
        if (set == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(set);
    }

    /** Stand-in only: the id of the next lookups (null: Play services missing). */
    public static void setIdForTest(String advertisingId) {
        id = advertisingId;
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
