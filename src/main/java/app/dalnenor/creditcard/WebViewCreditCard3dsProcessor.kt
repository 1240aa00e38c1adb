/*
 * Runs card processing in a WebView and suspends until a JavaScript bridge resumes the call. On
 * the main thread, processCard creates a WebView and gives the bridge the continuation, card and
 * view. It then enables JavaScript, exposes an interface named "dalnenorAndroid" and loads the
 * processing URL. The bridge is built once with the 3D auth URL, so each call overwrites its
 * continuation, card and view.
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
internal class WebViewCreditCard3dsProcessor(
    private val paymentData: PaymentCommon,
    private val creditCardProcessingUrl: String,
    threeDAuthUrl: String,
    private val activity: Activity
) : CreditCardProcessor {
    private val threeDsBridge = WebViewCreditCard3dsBridge(paymentData, threeDAuthUrl)
    override fun onDestroy() = Unit

    @SuppressLint("SetJavaScriptEnabled")
    override suspend fun processCard(creditCard: CreditCardInfo): DalnenorResult {
        // WebView has to be created and driven on the main thread.
        return withContext(Dispatchers.Main) {
            // Resumed by the bridge once the web page reports the outcome
            return@withContext suspendCancellableCoroutine { continuation ->
                val webView = WebView(activity)
                // These are set before the page loads because the page reaches the bridge through
                // the interface.
                threeDsBridge.continuation = continuation
                threeDsBridge.creditCard = creditCard
                threeDsBridge.webView = webView

                with(webView.settings) {
                    javaScriptEnabled = true
                    mediaPlaybackRequiresUserGesture = false

                    // Through API 30, file-URL cross access is switched off explicitly.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        allowFileAccessFromFileURLs = false
                        allowUniversalAccessFromFileURLs = false
                    }
                }

                // The interface holds the bridge only weakly.
                webView.addJavascriptInterface(
                    DalnenorJavascriptInterface(paymentData, WeakReference(threeDsBridge)),
                    "dalnenorAndroid"
                )

                webView.loadUrl(creditCardProcessingUrl)
            }
        }
    }
}
