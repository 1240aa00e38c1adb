/*
 * Processes a card in a WebView whose page reports back through a JavaScript bridge, while
 * processCard stays suspended until that bridge resumes it. On the main thread, processCard
 * creates a WebView and gives the bridge the continuation, card and view. It then enables
 * JavaScript, exposes "dalnenorAndroid" and loads processingUrl. One bridge serves every call, so
 * overlapping calls replace each other's continuation and view.
 */
package app.dalnenor.creditcard

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.webkit.WebView
import payment2.PaymentCommon
import app.dalnenor.webview.DalnenorJavascriptInterface
import app.payment.CreditCardInfo
import jp.alverex.androidapp.dalnenor.DalnenorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

@Suppress("JoinDeclarationAndAssignment")
internal class WebViewCreditCardProcessor(
    private val paymentData: PaymentCommon,
    private val processingUrl: String,
    private val activity: Activity
) : CreditCardProcessor {
    private val bridge = WebViewCreditCardBridge(paymentData)
    override fun onDestroy() = Unit

    @SuppressLint("SetJavaScriptEnabled")
    override suspend fun processCard(creditCard: CreditCardInfo): DalnenorResult {
        // WebView has to be created and configured on the main thread.
        return withContext(Dispatchers.Main) {
            // Resumed by the bridge once the web page reports the outcome
            return@withContext suspendCancellableCoroutine { continuation ->
                val webView = WebView(activity)
                // The bridge state is filled in before loadUrl so that page callbacks find it.
                bridge.continuation = continuation
                bridge.creditCard = creditCard
                bridge.webView = webView

                with(webView.settings) {
                    javaScriptEnabled = true
                    mediaPlaybackRequiresUserGesture = false

                    // Cross-origin file-URL access is disabled explicitly only up to API 30.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        allowFileAccessFromFileURLs = false
                        allowUniversalAccessFromFileURLs = false
                    }
                }

                // A weak reference lets the page's interface object avoid keeping the bridge
                // alive.
                webView.addJavascriptInterface(
                    DalnenorJavascriptInterface(paymentData, WeakReference(bridge)),
                    "dalnenorAndroid"
                )

                webView.loadUrl(processingUrl)
            }
        }
    }
}
