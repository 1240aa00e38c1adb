/*
 * Converts a location request's outcome into a LocationState and posts it in a FeedbackRunnable to
 * the activity's main handler, so the owning receiver's feedback runs on the main thread. An
 * updated location becomes Located.
 */
package app.scan;

import android.os.Handler;

import app.network.LocationUpdate;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import tasks.FeedbackRunnable;

public final class LocationResultHandler extends Lambda implements Function1 {
    public final AppEventReceiver owner;
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    public LocationResultHandler(AppEventReceiver owner, Function1<? super Map<String, ? extends Object>, Unit> callback) {
        super(1);
        this.owner = owner;
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) callback;
    }

    @Override
    public final Object invoke(Object obj) {
        LocationUpdate locationUpdate = (LocationUpdate) obj;
        Intrinsics.checkNotNullParameter(locationUpdate, "res");
        // Cancelled, permission-denied and failed updates all map to Unknown.
        if (locationUpdate instanceof LocationUpdate.Cancelled || locationUpdate instanceof LocationUpdate.PermissionDenied || locationUpdate instanceof LocationUpdate.Failed) {
            AppEventReceiver receiver = this.owner;
            LocationState.Unknown unknown = LocationState.Unknown.INSTANCE;
            // The activity and its handler are looked up when the result arrives, not when the
            // request started.
            Handler handler = receiver.activityContext.getActivity().mainHandler;
            handler.post(new FeedbackRunnable(this.callback, unknown, receiver));
        } else if (locationUpdate instanceof LocationUpdate.UpdatedLocation) {
            AppEventReceiver receiver = this.owner;
            LocationState.Located located = new LocationState.Located(((LocationUpdate.UpdatedLocation) locationUpdate).location);
            Handler handler = receiver.activityContext.getActivity().mainHandler;
            handler.post(new FeedbackRunnable(this.callback, located, receiver));
        }
        return Unit.INSTANCE;
    }
}
