/*
 * Resolves a one-shot device location as a LocationResult. startLocating checks both location
 * permissions, caches a LocationManager in the object, picks the network provider before GPS, and
 * suspends until a fix arrives, with the whole wait bounded by timeoutSec. On API 30 and newer the
 * request goes through requestCurrentLocation. Older versions register a single-update listener
 * whose callbacks run on a shared background looper. The cached manager is cleared at the end of
 * each call.
 */
package app.dalnenor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object Locator {
    private val handlerThread: HandlerThread =
        HandlerThread("com.example.android.Locator.handler_thread")
    /**
     * Lazy, so the thread is started on first use and only once for the object's life; both
     * request paths are handed this handler or its looper.
     */
    private val handler: Lazy<Handler> = lazy {
        handlerThread.start()
        Handler(handlerThread.looper)
    }
    private var locationManager: LocationManager? = null

    @SuppressLint("MissingPermission")
    suspend fun startLocating(context: Context, timeoutSec: Long): LocationResult {
        val permissionState1 =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val permissionState2 =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Coarse and fine must both be granted; if either is missing, PermissionDenied is returned
        // before any system service is touched.
        if (permissionState1 != PackageManager.PERMISSION_GRANTED ||
            permissionState2 != PackageManager.PERMISSION_GRANTED
        ) {
            return LocationResult.PermissionDenied
        }

        if (locationManager == null) {
            locationManager =
                ContextCompat.getSystemService(context, LocationManager::class.java)
        }
        // The empty string marks that neither provider is enabled, which the check below turns
        // into ProviderDisabled.
        val locationProvider = when {
            // Prefer the network provider, fall back to GPS
            locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> {
                LocationManager.NETWORK_PROVIDER
            }

            locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) -> {
                LocationManager.GPS_PROVIDER
            }

            else -> {
                ""
            }
        }
        if (locationProvider.isEmpty()) {
            return LocationResult.ProviderDisabled
        }

        // Converts seconds to milliseconds, so 10 becomes 10000; if nothing resumes the
        // continuation in time, the block yields null and the elvis turns that into TimedOut.
        val result = withTimeoutOrNull(timeoutSec * 1000) {
            // Keep the manager captured here; the property is cleared when locating ends
            val manager = locationManager!!
            suspendCancellableCoroutine { continuation ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestCurrentLocation(
                        manager,
                        locationProvider,
                        handler.value,
                        timeoutSec,
                        continuation
                    )
                } else {
                    @Suppress("DEPRECATION")
                    val listener = object : LocationListener {
                        override fun onLocationChanged(p0: Location) {
                            continuation.resume(LocationResult.Success(p0))
                        }
                    }
                    try {
                        manager.requestSingleUpdate(
                            locationProvider, listener, handler.value.looper,
                        )
                        // Removes the listener after the same span as the overall timeout, because
                        // requestSingleUpdate takes no deadline of its own.
                        handler.value.postDelayed({
                            manager.removeUpdates(listener)
                        }, timeoutSec * 1000)
                    } catch (e: SecurityException) {
                        // Reports PermissionDenied when requestSingleUpdate throws a
                        // SecurityException, even though the permission check above passed.
                        continuation.resume(LocationResult.PermissionDenied)
                    }
                }
            }
        } ?: LocationResult.TimedOut

        // Cleared so the next call fetches the manager from its context again.
        locationManager = null
        return result
    }
}
