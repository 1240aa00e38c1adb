package app.network

import android.location.LocationManager
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * One location request of the client: a fix from the network provider, else from GPS, within timeoutSec seconds
 * (LocationFetcher.awaitLocation); the outcome goes to callback. With neither provider on it fails.
 */
class LocationRequestTask(
    private val client: LocationClient,
    private val timeoutSec: Long,
    private val callback: (LocationUpdate) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = client.locationManager
        // Network comes first and GPS is used only when network is off; awaitLocation is given
        // that one provider only.
        val provider = when {
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> null
        }
        val update = if (provider == null) {
            LocationUpdate.Failed.INSTANCE
        } else {
            // awaitLocation is handed the raw continuation. The update is either returned at once
            // or resumed later, and without interception the code after this runs on the resuming
            // thread.
            suspendCoroutineUninterceptedOrReturn<LocationUpdate> {
                LocationFetcher.awaitLocation(manager, provider, client.handler, timeoutSec, it)
            }
        }
        // Called exactly once per invoke, a disabled provider included.
        callback(update)
    }
}
