/*
 * Asks the platform for one location fix and suspends the calling coroutine on a SafeContinuation
 * until one of the callbacks or tasks given that continuation resumes it. On API 30 and up it uses
 * getCurrentLocation with a cancellation signal and posts a DelayedAction after the timeout. Below
 * API 30 it uses requestSingleUpdate on the handler's looper and posts a LocationCancelTask.
 * getOrThrow returns the value at once if the continuation has already resumed, and otherwise
 * suspends.
 */
package app.network;

import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import tasks.DelayedAction;

public final class LocationFetcher {
    /**
     * @param timeout in seconds
     */
    public static final Object awaitLocation(LocationManager locationManager, String provider, final Handler handler, final long timeout, Continuation continuation) {
        SafeContinuation cont = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Consumer consumer = new LocationConsumer(cont);
                CancellationSignal signal = new CancellationSignal();
                int cpu = Runtime.getRuntime().availableProcessors();
                // A new pool is made for each call, with one thread per processor. Core threads
                // may time out after timeout + 10 seconds, for example 15 s for a 5 s timeout, so
                // idle threads end.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(cpu, cpu, timeout + 10, TimeUnit.SECONDS, new LinkedBlockingDeque());
                executor.allowCoreThreadTimeOut(true);
                locationManager.getCurrentLocation(
                        provider,
                        signal,
                        executor,
                        consumer
                );
                // timeout is a long in seconds, so 1000 * timeout gives milliseconds without int
                // overflow; for example, 5 gives 5000.
                handler.postDelayed(new DelayedAction(signal, cont), 1000 * timeout);
            } catch (SecurityException e) {
                // A missing location permission shows up as a SecurityException and becomes the
                // PermissionDenied result instead of an exception.
                cont.resumeWith(LocationUpdate.PermissionDenied.INSTANCE);
            }
        } else {
            ContinuationLocationListener listener = new ContinuationLocationListener(cont);
            try {
                locationManager.requestSingleUpdate(provider, listener, handler.getLooper());
                handler.postDelayed(new LocationCancelTask(locationManager, listener, cont), 1000 * timeout);
            } catch (SecurityException e) {
                cont.resumeWith(LocationUpdate.PermissionDenied.INSTANCE);
            }
        }
        return cont.getOrThrow();
    }
}
