/*
 * LocationListener that forwards each location change to a coroutine continuation as an
 * UpdatedLocation; the provider enable and disable callbacks only check their argument, and the
 * status callback does nothing.
 */
package app.dalnenor.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.lifecycle2.Intrinsics;

public final class LocationListenerContinuation implements LocationListener {

    public final coroutines.Continuation<LocationResult> continuation;

    public LocationListenerContinuation(coroutines.Continuation<? super LocationResult> continuation2) {
        this.continuation = (coroutines.Continuation<LocationResult>)continuation2;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A null location throws here, before the continuation is touched.
        Intrinsics.checkParameterNotNull(location, "location");
        // Nothing here unregisters the listener, so each further update calls resumeWith again on
        // the same continuation.
        continuation.resumeWith(new LocationResult.UpdatedLocation(location));
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkParameterNotNull(provider, "provider");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkParameterNotNull(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
