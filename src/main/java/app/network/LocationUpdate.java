/*
 * Result type for a location request. UpdatedLocation wraps a fix and compares by it, while
 * Cancelled, Failed and PermissionDenied are shared singletons with no state.
 */
package app.network;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocationUpdate {
    public static final class UpdatedLocation extends LocationUpdate {
        public final Location location;

        public UpdatedLocation(Location location) {
            super();
            Intrinsics.checkNotNullParameter(location, "location");
            this.location = location;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("UpdatedLocation(location=");
            sb.append(this.location);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final int hashCode() {
            // Equality and hash both depend only on the wrapped Location, so two wrappers of equal
            // locations can stand in for each other as keys.
            return this.location.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpdatedLocation)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.location, ((UpdatedLocation) other).location)) {
                return false;
            }
            return true;
        }
    }

    /**
     * These three classes do not override equals, so they compare by identity, and code should use
     * each INSTANCE rather than new objects.
     */
    public static final class Cancelled extends LocationUpdate {
        public static final Cancelled INSTANCE = new Cancelled();
    }

    public static final class Failed extends LocationUpdate {
        public static final Failed INSTANCE = new Failed();
    }

    public static final class PermissionDenied extends LocationUpdate {
        public static final PermissionDenied INSTANCE = new PermissionDenied();
    }
}
