/*
 * Adapts LocationListener callbacks to a coroutine continuation. A location fix resumes it with an
 * UpdatedLocation, while the provider and status callbacks only check their arguments or do
 * nothing.
 */
package app.network;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ContinuationLocationListener implements LocationListener {
    public final Continuation<LocationUpdate> continuation;

    public ContinuationLocationListener(Continuation<? super LocationUpdate> continuation) {
        this.continuation = (Continuation<LocationUpdate>) continuation;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // The update is passed as a plain success value. A second fix on the SafeContinuation
        // built by LocationFetcher would throw IllegalStateException, because that continuation
        // can be resumed only once.
        this.continuation.resumeWith(new LocationUpdate.UpdatedLocation(location));
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
