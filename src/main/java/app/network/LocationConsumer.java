/*
 * Receives the result of getCurrentLocation and resumes the continuation with an UpdatedLocation
 * when a location is present.
 */
package app.network;

import android.location.Location;

import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class LocationConsumer implements Consumer {
    public final Continuation continuation;

    public LocationConsumer(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void accept(Object value) {
        Location location = (Location) value;
        Intrinsics.checkNotNullParameter(continuation, "$cont");
        // A null location, meaning no fix was found, leaves the continuation unresumed here.
        if (location != null) {
            continuation.resumeWith(new LocationUpdate.UpdatedLocation(location));
        }
    }
}
