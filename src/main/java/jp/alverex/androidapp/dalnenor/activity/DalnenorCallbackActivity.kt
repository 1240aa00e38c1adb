/*
 * Turns an incoming deep-link URI into a payment result. onCreate applies the configured theme,
 * reads the intent data and parses it inside a lifecycle-bound coroutine. Any parsed payload goes
 * to finishPayment, which forwards its result and payment id to the shared PaymentResultDispatcher
 * and then closes the screen. An invalid parse is only logged, so the activity closes without
 * dispatching anything.
 */
package jp.alverex.androidapp.dalnenor.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import callback.CallbackData
import callback.CallbackParser
import callback.ParseResult
import io.oneqr.android.app.smartcooler.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import theme.ThemeHelper
import app.dalnenor.utils.ConfigManager
import app.dalnenor.utils.PaymentResultDispatcher

/**
 * This Activity receives the callback (deep link) uri.
 * If the uri is missing or invalid, this activity will be finished.
 */
@Keep
open class DalnenorCallbackActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * A null payload skips the dispatch, but the activity still finishes.
     */
    private fun finishPayment(payload: CallbackData.Payload?) {
        payload?.let { PaymentResultDispatcher.INSTANCE.dispatchResult(it.result, it.paymentId) }

        runOnUiThread {
            finish()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place when the activity's
        // views are created.
        ThemeHelper.apply(ConfigManager.theme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.callback_activity)

        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }

        // lifecycleScope ties the parse to this activity's lifecycle, so the coroutine is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val response = CallbackParser.parse(uri)

            // An Invalid result logs its message and yields a null payload, and a Valid result
            // passes its payload through.
            val payload: CallbackData.Payload? = when (response) {
                is ParseResult.Invalid -> {
                    Logger.log(
                        TAG,
                        "Invalid uri $uri. Extra msg: ${response.message}"
                    )
                    null
                }
                is ParseResult.Valid -> {
                    response.payload
                }
            }

            finishPayment(payload)
        }
    }

    companion object {
        private const val TAG = "DalnenorCallbackActivity"
    }
}
