package app.network;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * What a page's location requests ("current-coordinate") run on: the LocationManager, a handler on the thread that
 * takes the fixes and the timeouts, and the scope of the requests; job is the latest request.
 */
public final class LocationClient {
    private static HandlerThread handlerThread;
    public final LocationManager locationManager;
    public final Handler handler;
    /**
     * Requests run on the IO dispatcher, never on the caller's thread.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public Job job;

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The lock is on the class, so clients built at the same moment on two threads still share
        // one started HandlerThread.
        synchronized (LocationClient.class) {
            if (handlerThread == null) {
                // Nothing here quits this thread, so every client, later ones included, gets a
                // handler on this one looper.
                handlerThread = new HandlerThread("LocationClient");
                handlerThread.start();
            }
        }
        this.handler = new Handler(handlerThread.getLooper());
    }
}
