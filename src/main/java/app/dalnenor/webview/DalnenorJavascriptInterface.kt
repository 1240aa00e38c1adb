package app.dalnenor.webview

import android.webkit.JavascriptInterface
import app.dalnenor.creditcard.WebViewCreditCardBridge
import org.json.JSONObject
import payment2.PaymentCommon
import java.lang.ref.WeakReference

/**
 * The "dalnenorAndroid" object of the card and 3-D Secure pages: they read the payment id and the card, and report the
 * card's token, the 3-D Secure id or a failure.
 */
internal class DalnenorJavascriptInterface(
    private val paymentData: PaymentCommon,
    private val bridge: WeakReference<WebViewCreditCardBridge>
) {
    /**
     * JavascriptInterface methods run on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun getPaymentId(): String = paymentData.paymentId

    @JavascriptInterface
    fun getCreditCard(): String {
        // "{}" when the bridge is gone or no card has been set.
        val card = bridge.get()?.creditCard ?: return "{}"
        return JSONObject().put("number", card.number).put("month", card.month).put("year", card.year).put("cvc", card.cvc).toString()
    }

    @JavascriptInterface
    fun onTokenCreated(token: String) {
        bridge.get()?.onTokenCreated(token)
    }

    @JavascriptInterface
    fun onThreeDSecureCompleted(threeDSecureId: String) {
        bridge.get()?.onThreeDSecureCompleted(threeDSecureId)
    }

    @JavascriptInterface
    fun onFailed(message: String) {
        bridge.get()?.onFailed(message)
    }
}
