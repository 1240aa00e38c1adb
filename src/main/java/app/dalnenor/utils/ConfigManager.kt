package app.dalnenor.utils

import android.util.Base64
import app.payment.DalnenorRemoteConfig
import app.payment.EncryptedContent
import app.payment.GooglePayRequestConfig
import app.payment.PaymentProvider
import app.payment.ProviderConfig
import app.payment.RequestError
import app.payment.Result
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorTheme
import jp.alverex.androidapp.dalnenor.GooglePayEnvironment
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ConfigManager {

    var configured = false
    var appId: String = ""
    var apiKey = ""
    var language: LanguageKey = LanguageKey.System
        get() = synchronized(this) { field }
        set
    var theme: DalnenorTheme = DalnenorTheme.System
        get() = synchronized(this) { field }
        set
    var environment: GooglePayEnvironment? = null

    val isConfigured: Boolean
        get() = synchronized(this) { configured }

    suspend fun fetchConfigs(): Result<DalnenorRemoteConfig, DalnenorError> {
        return when (val result = CheckoutApi.retrieveConfigs()) {
            is Result.Success -> {
                val jsonObject = result.data as JSONObject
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
                    return Result.Success(DalnenorRemoteConfig(emptyList()))
                }

                val base64Decoding: (String) -> ByteArray = { Base64.decode(it, Base64.DEFAULT) }
                val keyBytes = encrypted.key.toByteArray(Charsets.UTF_8)
                val encryptedBytes = base64Decoding(encrypted.content)
                var decrypted = ""
                try {
                    val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                    val keySpec = SecretKeySpec(keyBytes, "AES")
                    val iv = ByteArray(16) { 0 }
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
                    decrypted = String(cipher.doFinal(encryptedBytes), Charsets.UTF_8)
                } catch (e: Exception) {
                    // A payload that cannot be decrypted leads to an empty configuration
                }

                val configJson = try {
                    JSONObject(decrypted)
                } catch (e: JSONException) {
                    JSONObject()
                }

                val configs = ArrayList<ProviderConfig>()
                for (provider in PaymentProvider.values()) {
                    val providerJson = configJson.optJSONObject(provider.key) ?: continue
                    val config: ProviderConfig = when (provider.ordinal) {
                        0 -> {
                            val sdkKey = providerJson.optString("sdkKey", "")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.SdkKeyConfig(sdkKey, appScheme)
                        }
                        1 -> {
                            val mode = providerJson.optString("mode", "")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.Provider1Config(mode.lowercase() == "sandbox", appScheme)
                        }
                        2 -> {
                            val mode = providerJson.optString("mode", "")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.Provider2Config(mode.lowercase() == "sandbox", appScheme)
                        }
                        3 -> {
                            val appKey = providerJson.optString("subAppIdForApp")
                            val appScheme = providerJson.optString("scheme", "")
                            ProviderConfig.SubAppConfig(appKey, appScheme)
                        }
                        4 -> ProviderConfig.Provider4Config(providerJson.optString("scheme", ""))
                        5 -> ProviderConfig.Provider5Config(providerJson.optString("scheme", ""))
                        7 -> ProviderConfig.Provider7Config(providerJson.optString("scheme", ""))
                        8 -> ProviderConfig.Provider8Config(providerJson.optString("scheme", ""))
                        9 -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val wechatKey = providerJson.optString("subAppIdForApp")
                            ProviderConfig.WechatConfig(wechatKey, appScheme)
                        }
                        13 -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val defaultRequest = providerJson.optJSONObject("defaultGooglePayRequest") ?: JSONObject()
                            val merchantId = providerJson.optString("merchantId")
                            ProviderConfig.GooglePayConfig(GooglePayRequestConfig(defaultRequest, merchantId), appScheme)
                        }
                        14 -> ProviderConfig.Provider14Config(providerJson.optString("scheme", ""))
                        15 -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val gatewayCode = providerJson.optString("gatewayCode", "")
                            ProviderConfig.GatewayConfig(gatewayCode, appScheme)
                        }
                        16 -> ProviderConfig.Provider16Config(providerJson.optString("scheme", ""))
                        17 -> {
                            val appScheme = providerJson.optString("scheme", "")
                            val mode = providerJson.optString("mode", "")
                            ProviderConfig.ModeConfig(appScheme, mode)
                        }
                        18 -> ProviderConfig.Provider18Config(providerJson.optString("scheme", ""))
                        19 -> ProviderConfig.Provider19Config(providerJson.optString("scheme", ""))
                        20 -> ProviderConfig.Provider20Config(providerJson.optString("scheme", ""))
                        21 -> ProviderConfig.Provider21Config(providerJson.optString("scheme", ""))
                        else -> continue
                    }
                    configs.add(config)
                }
                Result.Success(DalnenorRemoteConfig(configs))
            }
            is Result.Failure -> {
                val error = result.error as RequestError
                Logger.log(
                    "h",
                    "failed retrieve configs. error: " + """
                    [${error.code}, ${error.message}, ${error.detail}]
                    """.trimIndent(),
                    3,
                    8,
                )
                Result.Failure(DalnenorError.SystemError(error.code, error.message))
            }
        }
    }
}
