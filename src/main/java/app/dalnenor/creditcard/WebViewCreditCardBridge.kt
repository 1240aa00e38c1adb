package app.dalnenor.creditcard

import android.webkit.WebView
import app.dalnenor.utils.CheckoutApi
import app.payment.ChannelType
import app.payment.CreditCardInfo
import app.payment.ErrorCode
import app.payment.Result
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import payment2.PaymentCommon

/**
 * What the card page reports through the JS interface: the token of the card it tokenised (the charge is then captured
 * with it) or a failure. The result resumes the waiting processor and the page's web view goes.
 */
internal open class WebViewCreditCardBridge(val paymentData: PaymentCommon) {
    var continuation: CancellableContinuation<DalnenorResult>? = null
    var creditCard: CreditCardInfo? = null
    var webView: WebView? = null

    /**
     * Used only for failures the page reports; capture errors always use FAILED_CAPTURE.
     */
    open val failureCode: ErrorCode get() = ErrorCode.FAILED

    /**
     * Without 3-D Secure the token is captured at once with an empty 3-D Secure id.
     */
    open fun onTokenCreated(token: String) = capture(token, "")

    open fun onThreeDSecureCompleted(threeDSecureId: String) = Unit

    fun onFailed(message: String) = onMain { finish(failed(failureCode, message)) }

    fun capture(token: String, threeDSecureId: String) = onMain {
        // A successful response whose "result" is "fail" still counts as a failed capture.
        val result = when (val captured = CheckoutApi.capture(paymentData.paymentId, token, threeDSecureId)) {
            is Result.Success ->
                if (captured.data.optString("result") == "fail") failed(ErrorCode.FAILED_CAPTURE, "The charge was not captured.")
                else DalnenorResult.Succeeded(paymentData.paymentId)
            is Result.Failure -> failed(ErrorCode.FAILED_CAPTURE, captured.error.message)
        }
        finish(result)
    }

    // Page calls arrive on the JS thread; the web view and the result are handled on the main thread.
    fun onMain(block: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { block() }
    }

    private fun failed(code: ErrorCode, message: String?) = DalnenorResult.Failed(
        paymentData.paymentId,
        DalnenorError.PaymentFailure(ErrorCodeGenerator.generate(ChannelType.SDK, paymentData.provider, paymentData.paymentMethod, code), message)
    )

    private fun finish(result: DalnenorResult) {
        webView?.destroy()
        webView = null
        // Resumed only while active and then cleared, so a later report from the page does not
        // resume it a second time.
        continuation?.takeIf { it.isActive }?.resume(result)
        continuation = null
    }
}

/** The 3-D Secure variant: after the token the web view loads the 3-D Secure page, whose id goes with the token into the capture. */
internal class WebViewCreditCard3dsBridge(paymentData: PaymentCommon, private val threeDAuthUrl: String) : WebViewCreditCardBridge(paymentData) {
    /**
     * Empty until onTokenCreated; a 3-D Secure completion before that captures with an empty
     * token.
     */
    private var token = ""

    override val failureCode: ErrorCode get() = ErrorCode.CREDITCARD_3D_AUTH_FAILURE

    /**
     * The token is kept and the capture waits for onThreeDSecureCompleted from the 3-D Secure
     * page.
     */
    override fun onTokenCreated(token: String) = onMain {
        this.token = token
        webView?.loadUrl(threeDAuthUrl)
    }

    override fun onThreeDSecureCompleted(threeDSecureId: String) = capture(token, threeDSecureId)
}
