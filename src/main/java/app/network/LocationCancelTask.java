/*
 * Timeout action for the path used below API 30. It unregisters the listener and resumes the
 * waiting continuation with Cancelled.
 */
package app.network;

import android.location.LocationManager;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class LocationCancelTask implements Runnable {
    public final LocationManager locationManager;
    public final ContinuationLocationListener listener;
    public final Continuation continuation;

    public LocationCancelTask(LocationManager locationManager, ContinuationLocationListener listener, Continuation continuation) {
        this.locationManager = locationManager;
        this.listener = listener;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(locationManager, "$this_startLocatingBelowAPI30");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(continuation, "$cont");
        // Removing the updates first stops a late fix from arriving after the cancellation.
        locationManager.removeUpdates(listener);
        try {
            // If a fix has already resumed this SafeContinuation, this second resume throws
            // IllegalStateException, which is swallowed below.
            continuation.resumeWith(LocationUpdate.Cancelled.INSTANCE);
        } catch (IllegalStateException alreadyResumed) {
            // A fix came first.
        }
    }
}
