/*
 * Consumer handed to LocationManager.getCurrentLocation that resumes the waiting continuation with
 * a LocationResult built from the delivered fix.
 */
package app.dalnenor.utils;

import android.location.Location;

import java.util.function.Consumer;

import app.lifecycle2.Intrinsics;
import coroutines.Continuation;

public final class LocationConsumer implements Consumer {
  public final Continuation continuation;

  public LocationConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  @Override
  public final void accept(Object obj) {
    Continuation continuation2 = this.continuation;
    Intrinsics.checkParameterNotNull(continuation2, "$cont");
    // The cast requires the callback to deliver a Location or null; the continuation receives the
    // LocationResult itself, not a wrapped result.
    Location location = (Location) obj;
    // A null result means no fix was found, and the continuation is resumed with Unavailable.
    if (location != null) {
      continuation2.resumeWith(new LocationResult.UpdatedLocation(location));
    } else {
      continuation2.resumeWith(LocationResult.Unavailable.INSTANCE);
    }
  }
}
