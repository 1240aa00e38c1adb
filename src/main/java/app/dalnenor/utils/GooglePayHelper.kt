/*
 * Checks whether a device can use Google Pay and builds the request JSON the Wallet API expects.
 * verifyGooglePayEnvironment first requires Google Play services, then runs a SafetyNet
 * attestation with a fresh random nonce. isGooglePayReady reads ConfigManager.environment and
 * sends an IsReadyToPayRequest built from buildApiVersionJson and buildCardPaymentMethodJson to a
 * Wallet payments client. Both suspend by turning Play services Task callbacks into coroutine
 * resumptions. registerParser stores functions by key in a map written under the object's lock.
 */
package app.dalnenor.utils

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import jp.alverex.androidapp.dalnenor.GooglePayEnvironment
import jp.alverex.androidapp.dalnenor.GooglePayVerificationFailureReason
import jp.alverex.androidapp.dalnenor.GooglePayVerificationResult
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.LinkedHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object GooglePayHelper {

    /**
     * Insertion-ordered map. A repeated key replaces the function but keeps its first position.
     */
    private val parsers: LinkedHashMap<String, (String) -> String> = LinkedHashMap()

    suspend fun verifyGooglePayEnvironment(
        context: Context,
        testUrl: String,
    ): GooglePayVerificationResult {
        // Any status other than SUCCESS, such as missing, outdated or disabled services, returns
        // before the attestation call.
        if (GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
        ) {
            return GooglePayVerificationResult.Failure(
                GooglePayVerificationFailureReason.GOOGLE_PLAY_SERVICE_UNAVAILABLE
            )
        }

        // A new 32-byte nonce from SecureRandom is made on each call, so no two attestation
        // requests share one.
        val nonce = ByteArray(32)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(nonce)

        // A success with a non-empty jwsResult resumes with true. A success with an empty one
        // resumes with false, which gives ENVIRONMENT_ATTESTATION_FAILURE. A failed attest call
        // resumes with its exception, so it is thrown to the caller rather than returned as a
        // Failure.
        return if (suspendCancellableCoroutine<Boolean> { continuation ->
                SafetyNet.getClient(context)
                    .attest(nonce, testUrl)
                    .addOnSuccessListener { response ->
                        continuation.resume(!response.jwsResult.isNullOrEmpty())
                    }.addOnFailureListener { e ->
                        continuation.resumeWithException(e)
                    }
            }) {
            GooglePayVerificationResult.IsReadyToUse
        } else {
            GooglePayVerificationResult.Failure(
                GooglePayVerificationFailureReason.ENVIRONMENT_ATTESTATION_FAILURE
            )
        }
    }

    suspend fun isGooglePayReady(activity: Activity): Boolean {
        // Returns false without contacting Play services when no environment has been set.
        val env = ConfigManager.environment ?: return false

        // The request string comes out as
        // {"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[card method]}.
        val request = IsReadyToPayRequest.fromJson(
            buildApiVersionJson()
                .put(
                    "allowedPaymentMethods",
                    JSONArray().put(buildCardPaymentMethodJson()),
                )
                .toString(),
        )

        val paymentsClient = Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder().apply {
                setEnvironment(
                    when (env) {
                        GooglePayEnvironment.TEST -> WalletConstants.ENVIRONMENT_TEST
                        GooglePayEnvironment.PRODUCTION -> WalletConstants.ENVIRONMENT_PRODUCTION
                    },
                )
            }.build(),
        )
        val task = paymentsClient.isReadyToPay(request)

        return suspendCoroutine { continuation ->
            task.addOnCompleteListener {
                // getResult rethrows an ApiException from the task. runCatching turns that
                // exception, any other exception or a null result into false, so errors read as
                // not ready.
                continuation.resume(runCatching { it.getResult(ApiException::class.java) }.getOrNull() ?: false)
            }
        }
    }

    /**
     * Each call returns a new object, so callers such as isGooglePayReady can add keys without
     * touching shared state.
     */
    fun buildApiVersionJson() = JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)

    /**
     * Takes the function before the key. Registering under an existing key overwrites the earlier
     * parser.
     */
    fun registerParser(parser: (String) -> String, key: String) = synchronized(this) {
        parsers[key] = parser
    }

    /**
     * Each call returns a new object offering both PAN_ONLY and CRYPTOGRAM_3DS authentication
     * across five card networks.
     */
    fun buildCardPaymentMethodJson(): JSONObject {
        val allowedAuthMethods = JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")

        val allowedCardNetworks = JSONArray()
            .put("AMEX")
            .put("DISCOVER")
            .put("JCB")
            .put("MASTERCARD")
            .put("VISA")

        return JSONObject()
            .put("type", "CARD")
            .put(
                "parameters",
                JSONObject()
                    .put("allowedAuthMethods", allowedAuthMethods)
                    .put("allowedCardNetworks", allowedCardNetworks),
            )
    }
}
