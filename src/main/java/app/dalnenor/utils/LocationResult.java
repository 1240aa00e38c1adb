/*
 * Closed set of outcomes for a location request: UpdatedLocation carries a fix, while Unavailable,
 * Disabled and PermissionDenied carry no data and are used through their single INSTANCE.
 * LocationConsumer, LocationListenerContinuation and LocationRequester resume continuations with
 * these values.
 */
package app.dalnenor.utils;

import android.location.Location;

import app.lifecycle2.Intrinsics;

public abstract class LocationResult {

    /**
     * Two UpdatedLocation values are equal when their Location objects are equal, and the hash and
     * string form come from the same location.
     */
    public static final class UpdatedLocation extends LocationResult {

        public final Location location;

        public UpdatedLocation(Location location) {
            super();
            Intrinsics.checkParameterNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof UpdatedLocation)) {
                return false;
            }
            UpdatedLocation updatedLocation = (UpdatedLocation) obj;
            if (!Intrinsics.areEqual(this.location, updatedLocation.location)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.location.hashCode();
        }

        @Override
        public final String toString() {
            return Intrinsics.newBuilder("UpdatedLocation(location=").append(this.location).append(')').toString();
        }
    }

    public static final class Unavailable extends LocationResult {
        /**
         * The three no-data cases keep Object's identity equality, so compare them against
         * INSTANCE.
         */
        public static final Unavailable INSTANCE = new Unavailable();
    }

    public static final class Disabled extends LocationResult {
        public static final Disabled INSTANCE = new Disabled();
    }

    public static final class PermissionDenied extends LocationResult {
        public static final PermissionDenied INSTANCE = new PermissionDenied();
    }
}
