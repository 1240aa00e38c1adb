/*
 * Fills each key of the given map with a Boolean that tells whether an external feature can be
 * used, then passes that same map to onComplete. Keys are matched case-insensitively against a few
 * known spellings, and unknown keys are logged and set to false. The map is changed in place.
 */
package app.scan

import android.content.Context
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import jp.alverex.androidapp.dalnenor.Dalnenor
import logging.Logger
import java.util.Locale

suspend fun checkAppsAvailability(
    result: MutableMap<String, Any>,
    activity: AppActivityBase,
    onComplete: (Map<String, Any>) -> Unit
) {
    // Iterates over a copy of the keys while values are replaced; {"Google-Pay": x, "foo": y} ends
    // with a Boolean for Google-Pay and false for foo.
    result.keys.toList().forEach {
        result[it] = when (it.lowercase(Locale.ROOT)) {
            "google-pay", "googlepay" -> {
                // The Google Pay check runs only when a stored flag is true. A non-Boolean value
                // under that key throws ClassCastException and counts as false.
                val isEnabled = try {
                    val googlePayEnvKey = "GOOGLE_PAY_ENV_VERIFICATION_RESULT"
                    val sharedPreferences = activity.getSharedPreferences("quick_qr_pref", Context.MODE_PRIVATE)
                    sharedPreferences.getBoolean(googlePayEnvKey, false)
                } catch (e: ClassCastException) { false }
                if (!isEnabled) false else Dalnenor.checkIfGooglePayIsReadyToUse(activity)
            }
            "facebook-login", "facebooklogin" -> {
                com.facebook.FacebookSdk.isInitialized()
            }
            "linelogin", "line-login" -> {
                // LINE login is reported as available without a check
                true
            }
            else -> {
                Logger.log("AppEventReceiver", "checkAvailability(): unsupported checking target: $it")
                false
            }
        }
    }
    Logger.log("AppEventReceiver", "res: $result")
    onComplete(result)
}
