package jp.alverex.androidapp.dalnenor

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.dalnenor.utils.ConfigManager
import app.dalnenor.utils.GooglePayHelper
import app.dalnenor.utils.PaymentResultDispatcher
import app.payment.ChannelType
import app.payment.ErrorCode
import app.payment.PaymentMethod
import app.payment.PaymentProvider
import app.payment.ProviderConfig
import app.payment.Result
import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity
import checkout.CheckoutFragment
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import payment.flow.AlipayPaymentTask
import payment.flow.AtoneHandler
import payment.flow.BraintreeHandler
import payment.flow.DocomoPayHandler
import payment.flow.PaymentHandler
import payment.flow.PaymentHandler.PaymentHandlerHelper
import payment2.PaymentDataType
import payment2.AuthInfo
import payment2.ChargeData
import payment2.PaymentCommon
import payment2.SourceData
import java.util.concurrent.Executors

/**
 * The payment SDK's entry point. The program's start configures it; a page's "pay" or "source" message
 * (PaymentHelper.startPayment) hands it a payment's JSON, which becomes a ChargeData or SourceData that the handler of
 * its provider runs; the result reaches the callback once.
 *
 * The payment's JSON (the server's charge answer) carries id, paymentMethod (provider key), resource (method name),
 * amount, currency, name, email, payload (the provider's data: Braintree client token, Alipay order string), redirectUrl
 * (the provider's page) and testModeData.redirectUrl (test mode: any provider's payment runs on that page in the web
 * processor). A new charge gets status 1, which nothing reads.
 */
object Dalnenor {
    /**
     * SupervisorJob keeps the scope usable after one launch fails, so a later configure call can
     * still fetch. IO suits the network fetch and the Google Pay check.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Each Alipay task blocks its thread for as long as the user stays in Alipay, so a cached pool
     * gives every payment its own thread.
     */
    private val alipayExecutor = Executors.newCachedThreadPool()
    /** Stripe's publishable key from the provider configs: the card screen's Stripe intent processor needs it. */
    @Volatile
    private var stripePublishableKey: String? = null

    /**
     * The program's start: its app id, payment key (OneQRAppConfig.dalnenorKey), Google Pay test flag and Google API
     * key. The provider configs go to their handlers, and the Google Pay check's answer is kept for
     * "check-apps-availability".
     */
    @JvmStatic
    fun configure(context: Context, appId: String, apiKey: String, googlePayInTest: Boolean, googleApiKey: String) {
        // The four values are set together under the ConfigManager lock, with configured set last,
        // after the values it vouches for.
        synchronized(ConfigManager) {
            ConfigManager.appId = appId
            ConfigManager.apiKey = apiKey
            ConfigManager.environment = if (googlePayInTest) GooglePayEnvironment.TEST else GooglePayEnvironment.PRODUCTION
            ConfigManager.configured = true
        }
        val app = context.applicationContext
        // This runs after configure returns, so a payment can start before it ends. Until then the
        // Stripe key stays null and a Stripe card screen has no processor.
        scope.launch {
            (ConfigManager.fetchConfigs() as? Result.Success)?.data?.providerConfigs?.forEach {
                if (it is ProviderConfig.StripeConfig) stripePublishableKey = it.publishableKey
                handlerOf(it.provider)?.onEvent(it)
            }
            // Any exception from the check counts as not ready, so the flag is always written.
            val ready = try {
                GooglePayHelper.verifyGooglePayEnvironment(app, googleApiKey) is GooglePayVerificationResult.IsReadyToUse
            } catch (e: Exception) {
                false
            }
            app.getSharedPreferences("quick_qr_pref", Context.MODE_PRIVATE).edit().putBoolean("GOOGLE_PAY_ENV_VERIFICATION_RESULT", ready).apply()
        }
    }

    @JvmStatic
    fun changeLanguageKey(languageKey: LanguageKey) {
        ConfigManager.language = languageKey
    }

    suspend fun checkIfGooglePayIsReadyToUse(activity: Activity): Boolean = GooglePayHelper.isGooglePayReady(activity)

    @JvmStatic
    fun processPayment(payload: JSONObject, activity: Activity, callback: (DalnenorResult) -> Any?) =
        process(payload, activity, callback, PaymentDataType.CHARGE)

    @JvmStatic
    fun processSource(payload: JSONObject, activity: Activity, callback: (DalnenorResult) -> Any?) =
        process(payload, activity, callback, PaymentDataType.SOURCE)

    /**
     * A checkout code's payment, the third kind of payment data (PaymentDataType.CHECKOUT): payload {"token": the code's
     * checkout token, "domain": the origin it is checked out from}. The checkout shows over the activity; when it
     * closes, its result reaches the callback.
     */
    @JvmStatic
    fun processCheckout(payload: JSONObject, activity: FragmentActivity, callback: (DalnenorResult) -> Any?) {
        // optString gives "" for a missing token or domain. Neither is checked here.
        val checkout = CheckoutFragment.newInstance(payload.optString("token"), payload.optString("domain"))
        // Allowing state loss lets the checkout close even after the activity has saved its state.
        checkout.onCheckoutFinishListener = CheckoutFragment.OnCheckoutFinishListener {
            checkout.dismissAllowingStateLoss()
            callback(it)
        }
        checkout.show(activity.supportFragmentManager, "dalnenor_checkout")
    }

    /**
     * Providers without a handler class map to null. Their charges go to charge() and their
     * sources to the web processor.
     */
    private fun handlerOf(provider: PaymentProvider): PaymentHandler? = when (provider) {
        PaymentProvider.BRAINTREE -> BraintreeHandler.INSTANCE
        PaymentProvider.ATONE -> AtoneHandler.INSTANCE
        PaymentProvider.DOCOMO_PAY -> DocomoPayHandler.INSTANCE
        else -> null
    }

    /**
     * Both an absent key and a JSON null give null. optString alone would give "" or "null".
     */
    private fun text(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.optString(key)

    private fun process(json: JSONObject, activity: Activity, callback: (DalnenorResult) -> Any?, type: PaymentDataType) {
        // Set by every result, so the check at the end never sends a second one.
        var answered = false
        val onResult: (DalnenorResult) -> Unit = {
            answered = true
            callback(it)
        }
        val paymentId = json.optString("id")
        val provider = PaymentProvider.values().firstOrNull { it.key == json.optString("paymentMethod") }
        val method = PaymentMethod.fromValue(json.optString("resource"))
        val fail = { error: DalnenorError -> onResult(DalnenorResult.Failed(paymentId, error)) }
        // The checks run in order: configured, then id, then provider and method. Codes carry
        // whatever provider and method were parsed, with absent ones left empty.
        if (!ConfigManager.isConfigured) {
            return fail(DalnenorError.SystemError(ErrorCodeGenerator.generate(ChannelType.SDK, provider, method, ErrorCode.UNINIT), "Not configured."))
        }
        if (paymentId.isEmpty()) {
            return fail(DalnenorError.InvalidPayload(ErrorCodeGenerator.generate(ChannelType.SDK, provider, method, ErrorCode.INVALID_PAYMENT_ID), "No payment id."))
        }
        if (provider == null || method == null) {
            return fail(DalnenorError.UnsupportedPaymentMethod(json.optString("paymentMethod") + " " + json.optString("resource")))
        }
        // A missing or empty test URL means no AuthInfo, so the payment runs normally.
        val testUrl = json.optJSONObject("testModeData")?.optString("redirectUrl")
        // type.ordinal + 1 is the type's 1-based position in PaymentDataType.
        val common = PaymentCommon(paymentId, provider, method, type.ordinal + 1, if (testUrl.isNullOrEmpty()) null else AuthInfo(testUrl))
        val handler = handlerOf(provider)
        val started = if (type == PaymentDataType.CHARGE) {
            val charge = ChargeData(common, json.optString("amount"), json.optString("currency"), json.optString("name"),
                json.optString("email"), text(json, "payload"), text(json, "redirectUrl"), 1, json)
            // The elvis runs only when there is no handler. A handler's false is kept and goes to
            // the check below.
            handler?.handleCharge(charge, activity, onResult) ?: charge(charge, activity, onResult)
        } else {
            val source = SourceData(common, text(json, "payload"), text(json, "redirectUrl"), json)
            handler?.handleSource(source, activity, onResult) ?: PaymentHandlerHelper.launchWebProcessor(common, activity, onResult)
        }
        // A handler that does not start has reported its failure, except for the sources it does not take.
        if (!started && !answered) {
            fail(DalnenorError.UnsupportedPaymentMethod(provider.key + " " + method.methodName))
        }
    }

    // Charges of the providers without a handler class: test mode on any, Alipay's SDK, and the card screen.
    private fun charge(charge: ChargeData, activity: Activity, onResult: (DalnenorResult) -> Unit): Boolean {
        val common = charge.paymentCommon
        // Tried first, so test mode takes the charge before the Alipay and card paths.
        if (PaymentHandlerHelper.launchWebProcessor(common, activity, onResult)) return true
        if (common.provider == PaymentProvider.ALIPAY && common.paymentMethod == PaymentMethod.ALIPAY) {
            // A missing order reports its own failure. answered is then true, so process adds
            // nothing.
            val order = charge.payload ?: return false.also {
                onResult(DalnenorResult.Failed(common.paymentId, DalnenorError.InvalidPayload(ErrorCodeGenerator.generate(
                    ChannelType.SDK, PaymentProvider.ALIPAY, PaymentMethod.ALIPAY, ErrorCode.INVALID_PAYLOAD), "No order for Alipay.")))
            }
            // The handler is registered before the task starts, so the task's result always finds
            // it.
            PaymentResultDispatcher.INSTANCE.registerHandler(onResult, common.paymentId)
            // PayTask blocks while the user is in Alipay.
            alipayExecutor.execute(AlipayPaymentTask(activity, order, common.paymentId))
            return true
        }
        // Other methods with no handler return false, and process reports them as unsupported.
        if (common.paymentMethod != PaymentMethod.CREDIT_CARD) return false
        // Card charges: the card screen tokenises the card on the provider's card page ("redirectUrl", with 3-D Secure
        // when the charge names a "threeDAuthUrl"), or confirms Stripe's payment intent (its client secret is the payload).
        PaymentResultDispatcher.INSTANCE.registerHandler(onResult, common.paymentId)
        // Extras the charge lacks go as null, and the card screen then builds no processor.
        activity.startActivity(Intent(activity, CreditCardProcessingActivity::class.java)
            .putExtra("payment_data", common)
            .putExtra("url", charge.redirectUrl)
            .putExtra("three_d_auth_url", text(charge.rawJson, "threeDAuthUrl"))
            .putExtra("client_secret", charge.payload)
            .putExtra("publishable_key", stripePublishableKey))
        return true
    }
}
