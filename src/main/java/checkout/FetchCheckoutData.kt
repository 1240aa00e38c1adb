/*
 * Loads everything the checkout screen needs and hands it to the CheckoutFragment, stopping at the
 * first failure with an error shown on that fragment. run() makes three calls in order: it
 * retrieves the checkout, retrieves the settings keyed by a value of the decrypted merchant
 * payload, and retrieves per-method display resources. Each encrypted payload must parse, decrypt
 * to JSON and pass its field checks. After a short pause it writes config and resources into the
 * shared CheckoutStore, picks a payment method, shows the checkout or a no-method message, and
 * marks fetching as finished.
 */
package checkout

import common.ErrorFactory
import crypto.PayloadCrypto
import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.DalnenorError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import checkout2.CheckoutConfig
import checkout2.CheckoutItem
import checkout2.CheckoutRequest
import checkout2.MerchantAuth
import checkout2.PaymentMethodSetting
import org.json.JSONArray
import org.json.JSONObject
import app.payment.ErrorCode
import app.payment.PaymentMethod
import app.payment.PaymentMethodResourceInfo
import app.payment.Result
import app.dalnenor.utils.CheckoutApi
import app.dalnenor.utils.CheckoutStore
import app.dalnenor.utils.ConfigManager

/**
 * Single-use worker: each early return in run() leaves the fragment showing an error and never
 * reaches finishCheckoutDataFetching.
 */
internal class FetchCheckoutData(
    private val checkoutToken: String,
    private val domain: String,
    private val fragment: CheckoutFragment) {

    suspend fun run() {
        // Fetch checkout
        val checkoutResult = CheckoutApi.retrieveCheckout(domain, checkoutToken)
        // Both Result branches are handled, so any failure ends run() here before later requests
        // are made.
        val checkoutResultData = when (checkoutResult) {
            is Result.Success -> checkoutResult.data
            is Result.Failure -> {
                // The message and extra are joined with no separator, so a message "Timeout" with
                // extra "(5s)" shows as "Timeout(5s)".
                fragment.showError(DalnenorError.SystemError(checkoutResult.error.code, checkoutResult.error.message + checkoutResult.error.extra))
                return
            }
        }
        // id, orderNo and payload are checked in that order, and only the first missing one is
        // reported.
        val id = checkoutResultData.optString("id", "")
        if (id.isEmpty()) {
            fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "No code id."))
            return
        }
        val orderNo = checkoutResultData.optString("orderNo", "")
        if (orderNo.isEmpty()) {
            fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "No order id."))
            return
        }
        val payload = checkoutResultData.optString("payload", "")
        if (payload.isEmpty()) {
            fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "no checkout payload"))
            return
        }
        // A payload that cannot be decrypted or parsed is treated as invalid
        val merchantAuth = PayloadCrypto.parse(payload)?.let {
            // Any exception from decrypting or from JSON parsing becomes null, so it falls through
            // to the generic "invalid checkout payload" error below.
            try {
                JSONObject(PayloadCrypto.decrypt(it, ErrorFactory.PAYLOAD_KEY))
            } catch (e: Exception) {
                null
            }
        }?.let {
            val appId = it.optString("appId", "")
            val key = it.optString("key")
            if (appId.isEmpty() || key.isEmpty()) {
                fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "invalid checkout payload content"))
                return
            }
            // The decrypted key must equal the configured API key exactly; a valid payload for
            // another key is rejected.
            if (key != ConfigManager.apiKey) {
                fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "The public key dose not match."))
                return
            }
            MerchantAuth(appId, key)
        } ?: run {
            fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "invalid checkout payload"))
            return
        }
        // Optional fields get defaults: an empty amount, currency JPY, and expiryPeriod 0.
        val amount = checkoutResultData.optString("amount", "")
        val currency = checkoutResultData.optString("currency", "JPY")
        val expiryPeriod = checkoutResultData.optLong("expiryPeriod", 0)
        // items stays null when the array is absent. Non-object elements are skipped, and count
        // defaults to 1.
        val items = checkoutResultData.optJSONArray("items")?.let {
            val itemsList = ArrayList<CheckoutItem>()
            for (i in 0 until it.length()) {
                val itemElem = it.optJSONObject(i) ?: continue
                itemsList.add(CheckoutItem(itemElem.optString("image", ""), itemElem.optString("name", ""), itemElem.optString("price", ""), itemElem.optInt("count", 1)))
            }
            itemsList
        }
        val checkoutRequest = CheckoutRequest(id, orderNo, amount, currency, expiryPeriod, items, merchantAuth)

        // Fetch config
        val configResult = CheckoutApi.retrieveCheckoutSetting(checkoutRequest.payload.pKey)
        val configResultData = when (configResult) {
            is Result.Success -> configResult.data
            is Result.Failure -> {
                fragment.showError(DalnenorError.SystemError(configResult.error.code, configResult.error.message + configResult.error.extra))
                return
            }
        }
        val setting = configResultData.optString("payload").let {
            if (it.isEmpty()) {
                fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "no code-setting payload."))
                return
            }
            // Same parse-then-decrypt path as the checkout payload. A null from either step ends
            // run() with an error.
            PayloadCrypto.parse(it)?.let { payload ->
                try {
                    JSONObject(PayloadCrypto.decrypt(payload, ErrorFactory.PAYLOAD_KEY))
                } catch (e: Exception) {
                    null
                }
            }.let { json ->
                if (json == null) {
                    fragment.showError(ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "invalid checkout payload."))
                    return
                }
                json
            }
        }
        // Missing basic or paymentFilters become empty JSON, so CheckoutConfig always gets
        // non-null values.
        val basic = setting.optJSONObject("basic") ?: JSONObject()
        val paymentFilters = setting.optJSONArray("paymentFilters") ?: JSONArray()
        val paymentMethods = (setting.optJSONArray("paymentMethods") ?: JSONArray()).let {
            val paymentMethodsList = ArrayList<PaymentMethodSetting>()
            for (i in 0 until it.length()) {
                // A method is kept only if it is an object whose resources array lists "android"
                // and whose paymentMethod value PaymentMethod.fromValue recognises. For example,
                // resources ["ios"] drops the entry.
                val item = it.optJSONObject(i) ?: continue
                val resources = item.optJSONArray("resources") ?: continue
                if ((0 until resources.length()).none { index -> resources.optString(index, "") == "android" }) {
                    continue
                }
                val paymentMethod = PaymentMethod.fromValue(item.optString("paymentMethod", "")) ?: continue
                // A missing brand array gives an empty brand list rather than dropping the method.
                val brand = item.optJSONArray("brand")?.let {
                    val brandList = ArrayList<String>()
                    for (i in 0 until it.length()) {
                        brandList.add(it.optString(i))
                    }
                    brandList
                } ?: emptyList<String>()
                // List order follows the server array, which decides the default selection below.
                paymentMethodsList.add(PaymentMethodSetting(paymentMethod, brand))
            }
            paymentMethodsList
        }

        val config = CheckoutConfig(basic, paymentFilters, paymentMethods)

        // Fetch PaymentMethods
        val paymentResult = CheckoutApi.retrievePaymentMethodResourceInfo()
        val paymentResultData = when (paymentResult) {
            is Result.Success -> paymentResult.data
            is Result.Failure -> {
                fragment.showError(DalnenorError.SystemError(paymentResult.error.code, paymentResult.error.message + paymentResult.error.extra))
                return
            }
        }
        // Entries lacking a name or image object are skipped. The rest map each key to its
        // language-or-other-key maps of title and image strings.
        val paymentMethodInfos = mutableMapOf<String, PaymentMethodResourceInfo>()
        paymentResultData.keys().forEach {
            val item = paymentResultData.optJSONObject(it) ?: return@forEach
            val titles = item.optJSONObject("name") ?: return@forEach
            val images = item.optJSONObject("image") ?: return@forEach
            val titleMap = mutableMapOf<String, String>()
            titles.keys().forEach { k ->
                titleMap[k] = titles.optString(k)
            }
            val imageMap = mutableMapOf<String, String>()
            images.keys().forEach { k ->
                imageMap[k] = images.optString(k)
            }
            paymentMethodInfos[it] = PaymentMethodResourceInfo(titleMap, imageMap)
        }

        // Update presentation layer
        delay(700)

        // UI work runs after a 700 ms pause, on the fragment's scope. CheckoutStore is written
        // under a lock on its INSTANCE before the views that may read it are shown.
        fragment.scope.launch {
            synchronized(CheckoutStore.INSTANCE) { CheckoutStore.config = config }
            synchronized(CheckoutStore.INSTANCE) { CheckoutStore.methodInfos = paymentMethodInfos }

            fragment.checkoutRequest = checkoutRequest

            // An existing selection is kept. Otherwise the first filtered method is chosen, or
            // null when the filtered list is empty.
            if (fragment.selectedMethod == null) {
                fragment.selectedMethod = config.paymentMethods.firstOrNull()?.method
            }

            if (fragment.selectedMethod == null) {
                fragment.showMessage(R.string.checkoutPaymentStateNoValidPaymentMethod, drawable = R.drawable.ic_state_exclamation_67)
            } else {
                fragment.showCheckout(checkoutRequest)
            }

            // Fetching is marked finished in a separately launched coroutine, after the checkout
            // or message has been shown.
            fragment.scope.launch {
                fragment.finishCheckoutDataFetching(true)
            }
        }
    }
}
