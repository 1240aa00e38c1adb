/*
 * onCreate takes the payment from the extras, or finishes at once without it. It then wraps the
 * handler waiting for this payment so that any dispatched result also closes this screen. The page
 * loads in a JavaScript-enabled WebView whose client sends every navigation to onUrl. Ordinary
 * pages load as usual, while a return link is parsed into a result. finishWith dispatches only the
 * first result, whether it comes from a return link, a missing url or back. A second result is
 * dropped.
 */
package jp.alverex.androidapp.dalnenor.activity.internal

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.dalnenor.ui.FinishActivityTask
import app.dalnenor.utils.PaymentResultDispatcher
import app.payment.ChannelType
import app.payment.ErrorCode
import callback.CallbackParser
import callback.ParseResult
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import payment2.PaymentCommon

/**
 * A provider's authorisation page (extras "payment_data": the payment, "url": the page). The page ends by returning to
 * the app's scheme (CallbackParser), in the page or by deep link (DalnenorCallbackActivity); the screen closes when its
 * payment's result is dispatched. Back cancels.
 */
class DalnenorWebProcessorActivity : AppCompatActivity() {
    lateinit var webView: WebView
    private lateinit var payment: PaymentCommon
    /**
     * Set by the first finishWith, so a return link and a back press can never dispatch two
     * results for one payment.
     */
    private var done = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payment = intent.getParcelableExtra("payment_data") ?: return finish()
        // With no pending handler, or one of a different type, nothing is re-registered and only
        // finishWith closes the screen.
        @Suppress("UNCHECKED_CAST")
        (PaymentResultDispatcher.pendingHandlers[payment.paymentId] as? (DalnenorResult) -> Any?)?.let { callback ->
            PaymentResultDispatcher.INSTANCE.registerHandler({ result: DalnenorResult -> finish(); callback(result) }, payment.paymentId)
        }
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Both overloads go through onUrl; returning true keeps the WebView from loading the
            // return link itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = onUrl(request.url)

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = onUrl(Uri.parse(url))
        }
        setContentView(webView)
        val url = intent.getStringExtra("url")
        if (url == null) {
            // The failure is dispatched and the screen closes at once, so the empty WebView is
            // never shown for long.
            finishWith(failure(ErrorCode.INVALID_AUTH_URL, "No available url for authorization."))
        } else {
            webView.loadUrl(url)
        }
    }

    // Web pages load on; the return link ends the payment.
    private fun onUrl(uri: Uri): Boolean {
        // Returning false lets the WebView load any page that is not a return link.
        if (!CallbackParser.isReturnLink(uri)) return false
        finishWith(
            when (val parsed = CallbackParser.parse(uri)) {
                is ParseResult.Valid -> parsed.payload.result
                is ParseResult.Invalid -> failure(ErrorCode.INVALID_DATA, "Invalid return link $uri: ${parsed.message}")
            },
        )
        return true
    }

    /**
     * The code joins the channel, provider key, method name and error code with "-", so a payment
     * with no method gives two hyphens in a row.
     */
    private fun failure(code: ErrorCode, message: String) = DalnenorResult.Failed(
        payment.paymentId,
        DalnenorError.PaymentFailure(
            ErrorCodeGenerator.generate(ChannelType.SDK, payment.provider, payment.paymentMethod, code),
            message,
        ),
    )

    private fun finishWith(result: DalnenorResult) {
        if (done) return
        done = true
        PaymentResultDispatcher.INSTANCE.dispatchResult(result, payment.paymentId)
        // runOnUiThread runs the task immediately when already on the UI thread and otherwise
        // posts it there.
        runOnUiThread(FinishActivityTask(this))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so closing comes from finishWith alone, and pressing back again
        // after a result does nothing.
        finishWith(DalnenorResult.Canceled(payment.paymentId))
    }
}
