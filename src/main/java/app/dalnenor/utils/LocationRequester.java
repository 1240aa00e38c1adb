/*
 * Starts a one-shot current-location request bounded by a timeout: a LocationConsumer resumes the
 * continuation with the result, while a CancelSignalTask posted on delayHandler cancels the
 * request after timeoutInSeconds.
 */
package app.dalnenor.utils;

import android.annotation.SuppressLint;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import coroutines.ContinuationImpl;

public final class LocationRequester {

    @SuppressLint("MissingPermission")
    public static final void requestLocation(LocationManager locationManager, String provider, Handler delayHandler, long timeoutInSeconds, coroutines.Continuation<? super LocationResult> cont) {
        LocationResult _result;
        try {
            LocationConsumer consumer = new LocationConsumer(cont);
            CancellationSignal signal = new CancellationSignal();
            int n = Runtime.getRuntime().availableProcessors();
            // Pool size equals the processor count; keep-alive is the timeout plus ten seconds, so
            // with 30 the idle threads, core ones included, end after 40 seconds.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(n, n, timeoutInSeconds + 10, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            locationManager.getCurrentLocation(provider, signal, threadPoolExecutor, consumer);
            // postDelayed takes milliseconds, so a 30 second timeout becomes 30000.
            delayHandler.postDelayed(new CancelSignalTask(signal), timeoutInSeconds * 1000);
        }
        catch (SecurityException e) {
            // Without location permission the request throws SecurityException, and the
            // continuation is resumed with PermissionDenied instead.
            _result = LocationResult.PermissionDenied.INSTANCE;
            ((ContinuationImpl)cont).resumeWith(_result);
        }
    }
}
