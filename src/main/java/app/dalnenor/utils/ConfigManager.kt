/*
 * Holds the SDK's process-wide settings and turns the server's encrypted configuration reply into
 * a list of per-provider settings. fetchConfigs asks CheckoutApi for the configs, splits the
 * payload string into a key suffix and ciphertext, decrypts it with PayloadCrypto and parses the
 * result as JSON. It then builds one ProviderConfig for each PaymentProvider whose key appears in
 * that JSON. A payload that is too short, cannot be decrypted or is not JSON still ends in a
 * Success with an empty list; only a failed CheckoutApi call yields a Failure.
 */
package app.dalnenor.utils

import android.util.Log
import app.payment.DalnenorRemoteConfig
import app.payment.EncryptedContent
import app.payment.PaygentGooglePayConfig
import app.payment.PaymentProvider
import app.payment.ProviderConfig
import app.payment.Result
import crypto.PayloadCrypto
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorTheme
import jp.alverex.androidapp.dalnenor.GooglePayEnvironment
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

object ConfigManager {

    var configured = false
    @JvmField
    var appId: String = ""
    var apiKey = ""
    var language: LanguageKey = LanguageKey.System
        get() = synchronized(this) { field }
        set
    var theme: DalnenorTheme = DalnenorTheme.System
        get() = synchronized(this) { field }
        set
    /**
     * Null means no environment is set; GooglePayHelper.isGooglePayReady returns false while it
     * stays null.
     */
    var environment: GooglePayEnvironment? = null

    /**
     * Reads configured under synchronized(this), the same monitor the language and theme getters
     * use.
     */
    val isConfigured: Boolean
        get() = synchronized(this) { configured }

    suspend fun fetchConfigs(): Result<DalnenorRemoteConfig, DalnenorError> {
        // A Success from CheckoutApi goes on to payload parsing, and a Failure goes to logging and
        // error mapping.
        return when (val result = CheckoutApi.retrieveConfigs()) {
            is Result.Success -> {
                val jsonObject = result.data
                val payload = jsonObject.optString("payload", "")
                // The first six characters of the payload complete the decryption key
                val encrypted = if (payload.length >= 6) {
                    try {
                        val content = payload.substring(6)
                        val keySuffix = payload.substring(0, 6)
                        EncryptedContent(content, "<KEY_PART>" + keySuffix)
                    } catch (e: StringIndexOutOfBoundsException) {
                        null
                    }
                } else {
                    null
                }
                if (encrypted == null) {
                    // This return leaves fetchConfigs at once with an empty provider list, so a
                    // caller sees the same result as a server that configures no providers.
                    return Result.Success(DalnenorRemoteConfig(emptyList()))
                }

                // If decryption throws, decrypted keeps this initial value, which is not a JSON
                // object, so configJson becomes empty below.
                var decrypted = ""
                try {
                    // encrypted.key is the whole key here
                    decrypted = PayloadCrypto.decrypt(encrypted, "")
                } catch (e: Exception) {
                    // A payload that cannot be decrypted leads to an empty configuration
                }

                // Malformed JSON becomes an empty object, so the loop finds no provider keys and
                // the result is a Success with an empty list.
                val configJson = try {
                    JSONObject(decrypted)
                } catch (e: JSONException) {
                    JSONObject()
                }

                val configs = ArrayList<ProviderConfig>()
                // Walks the enum in declaration order, so configs follows PaymentProvider order
                // rather than JSON order and holds each provider at most once; providers whose key
                // is absent are skipped.
                for (provider in PaymentProvider.values()) {
                    val providerJson = configJson.optJSONObject(provider.key) ?: continue
                    // The else branch of this when continues the loop, so a PaymentProvider
                    // constant without its own branch is dropped even when the JSON contains its
                    // key.
                    val config: ProviderConfig = when (provider) {
                        PaymentProvider.STRIPE -> {
                            val sdkKey = providerJson.optString("sdkKey", "")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.StripeConfig(sdkKey, appScheme)
                        }
                        PaymentProvider.BRAINTREE -> {
                            val mode = providerJson.optString("mode", "")
                            val appScheme = providerJson.optString("scheme", "")
                            // Mode is compared case-insensitively: "Sandbox" or "SANDBOX" gives
                            // true, and any other value or a missing key gives false.
                            ProviderConfig.BraintreeConfig(mode.lowercase() == "sandbox", appScheme)
                        }
                        PaymentProvider.ALLPAY -> {
                            val mode = providerJson.optString("mode", "")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.AllpayConfig(mode.lowercase() == "sandbox", appScheme)
                        }
                        PaymentProvider.WECHAT_PAY -> {
                            // optString without a fallback also yields an empty string when the
                            // key is absent.
                            val appKey = providerJson.optString("subAppIdForApp")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.WechatPayConfig(appKey, appScheme)
                        }
                        PaymentProvider.ALIPAY -> ProviderConfig.AlipayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.ALIPAY_PLUS -> ProviderConfig.AlipayPlusConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.AUPAY -> ProviderConfig.AuPayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.GMO -> ProviderConfig.GmoConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.KSHER -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val wechatKey = providerJson.optString("subAppIdForApp")
                            ProviderConfig.KsherConfig(wechatKey, appScheme)
                        }
                        PaymentProvider.PAYGENT -> {
                            val appScheme = providerJson.optString("scheme", "")
                            // A missing defaultGooglePayRequest becomes an empty object, so
                            // PaygentGooglePayConfig always receives a non-null JSONObject.
                            val defaultRequest = providerJson.optJSONObject("defaultGooglePayRequest") ?: JSONObject()
                            val merchantId = providerJson.optString("merchantId")
                            ProviderConfig.PaygentConfig(PaygentGooglePayConfig(defaultRequest, merchantId), appScheme)
                        }
                        PaymentProvider.JCOINPAY -> ProviderConfig.JcoinPayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.RAKUTEN_PAY -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val gatewayCode = providerJson.optString("gatewayCode", "")
                            ProviderConfig.RakutenPayConfig(gatewayCode, appScheme)
                        }
                        PaymentProvider.LINE_PAY -> ProviderConfig.LinePayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.UNION_PAY -> {
                            val appScheme = providerJson.optString("scheme", "")
                            // Unlike the sandbox checks above, mode is passed on as the raw
                            // string, with its case unchanged.
                            val mode = providerJson.optString("mode", "")
                            ProviderConfig.UnionPayConfig(appScheme, mode)
                        }
                        PaymentProvider.MERPAY -> ProviderConfig.MerpayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.PAYPAY -> ProviderConfig.PayPayConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.RAKUTEN_BANK -> ProviderConfig.RakutenBankConfig(providerJson.optString("scheme", ""))
                        PaymentProvider.SONY_PAYMENT -> ProviderConfig.SonyPaymentConfig(providerJson.optString("scheme", ""))
                        else -> continue
                    }
                    configs.add(config)
                }
                Result.Success(DalnenorRemoteConfig(configs))
            }
            is Result.Failure -> {
                val error = result.error
                // The log includes error.extra, but the returned DalnenorError carries only the
                // code and the message.
                Logger.log(
                    "h",
                    "failed retrieve configs. error: " + """
                    [${error.code}, ${error.message}, ${error.extra}]
                    """.trimIndent(),
                    Log.DEBUG,
                    false,
                    8,
                )
                Result.Failure(DalnenorError.SystemError(error.code, error.message))
            }
        }
    }
}
