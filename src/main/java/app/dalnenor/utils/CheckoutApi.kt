/*
 * Sends the payment SDK's requests to its server and hands back each response body as a
 * JSONObject, or a RequestError. Every public call wraps a request block in run, which executes it
 * on the IO dispatcher. get and post build the exchange that request applies to a fresh
 * HttpURLConnection. Network and parse errors become Failure results with BAD_NETWORK or
 * INVALID_RESPONSE codes, and a connection is disconnected whenever one was opened.
 */
package app.dalnenor.utils

import app.payment.ErrorCode
import app.payment.RequestError
import app.payment.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The payment SDK's server client: each call runs its request body (the *Coroutine classes) on the IO dispatcher.
 * baseUrl and paymentMethodInfoUrl are settings the program's start fills; the auth headers carry
 * ConfigManager.appId and the API key as X-App-Id and X-Api-Key.
 */
object CheckoutApi {

    /**
     * Empty until set; while empty, a relative path resolves to that path alone.
     */
    @JvmField
    var baseUrl: String = ""

    @JvmField
    var paymentMethodInfoUrl: String = "https://resource.payments.example/payment-methods/info.json"

    @JvmField
    val defaultHeaders: Map<String, String> = mapOf("Accept" to "application/json")

    /**
     * The auth headers with the configured API key; authParams takes the key from the caller
     * instead.
     */
    @JvmStatic
    fun authHeaders(): Map<String, String> = authParams(ConfigManager.apiKey)

    fun authParams(key: String): Map<String, String> = mapOf("X-App-Id" to ConfigManager.appId, "X-Api-Key" to key)

    suspend fun retrieveConfigs() = run(RetrieveConfigsCoroutine(null))

    suspend fun retrieveCheckout(origin: String, id: String) = run(RetrieveCheckoutCoroutine(origin, id, null))

    suspend fun retrieveCheckoutSetting(appCode: String) = run(RetrieveCheckoutSettingCoroutine(appCode, null))

    suspend fun retrievePaymentMethodResourceInfo() = run(RetrievePaymentMethodInfoCoroutine(null))

    suspend fun createChargeForCheckout(codeId: String, secretKey: String, paymentMethod: String, resource: String) =
        run(CreateChargeCoroutine(codeId, secretKey, paymentMethod, resource, null))

    suspend fun capture(chargeId: String, token: String, threeDSecureId: String) =
        run(ChargeCaptureCoroutine(chargeId, token, threeDSecureId, null))

    suspend fun chargeStatus(chargeId: String) = run(ChargeStatusCoroutine(chargeId, null))

    suspend fun sourceStatus(sourceId: String) = run(SourceStatusCoroutine(sourceId, null))

    suspend fun report(reports: List<String>) = run(ReportCoroutine(reports, null))

    suspend fun verify(url: String, credential: String) = run(VerifyCoroutine(url, credential, null))

    /**
     * Each call site passes a block that is a suspending lambda over CoroutineScope returning the
     * result; the cast relies on that.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun run(block: Any): Result<JSONObject, RequestError> =
        withContext(Dispatchers.IO, block as suspend CoroutineScope.() -> Result<JSONObject, RequestError>)

    @JvmStatic
    fun get(path: String, headers: Map<String, String>) = request(path, HttpGetJson(TIMEOUT_MILLIS, TIMEOUT_MILLIS, headers))

    @JvmStatic
    fun post(path: String, headers: Map<String, String>, body: RequestBody) =
        request(path, HttpPostJson(TIMEOUT_MILLIS, TIMEOUT_MILLIS, headers, body))

    // A path is joined to baseUrl; an absolute URL is used as given.
    private fun request(path: String, exchange: (HttpURLConnection) -> Any?): Result<JSONObject, RequestError> {
        // Plain concatenation with no slash added: a baseUrl ending in "/api/" and the path
        // "charges" give that base followed by "charges".
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path else baseUrl + path
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            // Only a POST exchange writes a body, so only it needs output enabled.
            connection.doOutput = exchange is HttpPostJson
            // Exceptions other than IOException and JSONException are not caught here and reach
            // the caller.
            Result.Success(exchange(connection) as JSONObject)
        } catch (e: IOException) {
            Result.Failure(RequestError(ErrorCode.BAD_NETWORK.code, e.message, emptyMap<String, Any>()))
        } catch (e: JSONException) {
            Result.Failure(RequestError(ErrorCode.INVALID_RESPONSE.code, e.message, emptyMap<String, Any>()))
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * 30 seconds, passed as both timeout arguments of the get and post exchanges.
     */
    private const val TIMEOUT_MILLIS = 30_000
}
