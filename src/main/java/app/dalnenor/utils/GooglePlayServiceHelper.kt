/*
 * Fetches the Google Play advertising ID on the default dispatcher. It returns the ID, or, if
 * retrieval throws, it logs an error and returns an empty string.
 */
package app.dalnenor.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

object GooglePlayServiceHelper {

    suspend fun getGooglePlayIDFA(context: Context): String {
        return withContext(Dispatchers.Default) {
            // This text stays unless the Play Services catch replaces it, so every other exception
            // is logged with it.
            var logMsg = "Unknown error."
            try {
                return@withContext AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: GooglePlayServicesNotAvailableException) {
                logMsg = "Google Play Services are not available."
            } catch (e: Exception) {
                // Any other failure is logged with the generic message
            }
            Logger.log("GooglePlayIDFARetriever", logMsg, Log.ERROR, true, 0)
            ""
        }
    }
}
