/*
 * Models three location states with a numeric type tag. Located (type 0) carries a Location, while
 * Unavailable (1) and Unknown (2) are shared singletons whose location is null.
 */
package app.scan;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocationState {
    public final int type;
    /**
     * Non-null only for Located; read type or check the subclass before using it.
     */
    public final Location location;

    public LocationState(int type, Location location) {
        this.type = type;
        this.location = location;
    }

    public static final class Located extends LocationState {
        public Located(Location location) {
            super(0, location);
            // The check runs after super has stored the value, so a null location throws before
            // the object is returned.
            Intrinsics.checkNotNullParameter(location, "location");
        }
    }

    public static final class Unavailable extends LocationState {
        public static final Unavailable INSTANCE = new Unavailable();

        public Unavailable() {
            super(1, null);
        }
    }

    public static final class Unknown extends LocationState {
        public static final Unknown INSTANCE = new Unknown();

        public Unknown() {
            super(2, null);
        }
    }
}
