/*
 * Runs a one-time PayPal payment through Braintree. onCreate reads a payment id, a token and a
 * PayPalRequest from the intent extras and passes them to showBraintreeFragment. That method
 * builds a BraintreeFragment, registers nonce, cancel and error listeners, and starts the PayPal
 * flow. A created nonce is sent to CheckoutApi.capture in a coroutine on mainScope, and
 * processDalnenorCaptureResult maps the reply to a DalnenorResult. Every outcome handled here ends
 * in notifyResult, which dispatches the result and payment id to the shared
 * PaymentResultDispatcher and finishes the activity.
 */
package jp.alverex.androidapp.dalnenor.activity.braintree

import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.payment.ChannelType
import app.payment.ErrorCode
import app.payment.PaymentMethod
import app.payment.PaymentProvider
import app.payment.RequestError
import app.payment.Result
import com.braintreepayments.api.PayPal
import app.dalnenor.utils.CheckoutApi
import app.dalnenor.utils.PaymentResultDispatcher

@Keep
class BraintreeActivity : AppCompatActivity() {

    /**
     * This scope is owned by this activity and runs the capture calls started from the nonce
     * listener.
     */
    private val mainScope = MainScope()

    /**
     * finish is posted through runOnUiThread, so this can be called from listener callbacks
     * whatever thread they run on.
     */
    private fun notifyResult(result: DalnenorResult, paymentId: String) {
        PaymentResultDispatcher.INSTANCE.dispatchResult(result, paymentId)

        runOnUiThread {
            finish()
        }
    }

    private fun processDalnenorCaptureResult(captureResult: Result<JSONObject, RequestError>, paymentId: String) {

        // A Failure carries the RequestError's message. A Success can still count as a failure
        // when its result field reads fail.
        val result = when (captureResult) {
            is Result.Failure -> {
                val error = DalnenorError.PaymentFailure(
                    ErrorCodeGenerator.generate(
                        ChannelType.SDK,
                        PaymentProvider.BRAINTREE,
                        PaymentMethod.PAYPAL,
                        ErrorCode.FAILED,
                    ),
                    captureResult.error.message,
                )

                DalnenorResult.Failed(paymentId, error)
            }
            is Result.Success -> {
                // optString gives an empty string when result is absent, and lowercase makes the
                // check case-insensitive. For example, "FAIL" becomes "fail" and fails the
                // payment, while a missing field or "success" counts as success.
                val resultStatus = captureResult.data.optString("result").lowercase()

                if (resultStatus == "fail") {
                    val error = DalnenorError.PaymentFailure(
                        ErrorCodeGenerator.generate(
                            ChannelType.SDK,
                            PaymentProvider.BRAINTREE,
                            PaymentMethod.PAYPAL,
                            ErrorCode.FAILED,
                        ),
                        captureResult.toString(),
                    )
                    DalnenorResult.Failed(paymentId, error)
                } else {
                    DalnenorResult.Succeeded(paymentId)
                }
            }
        }

        notifyResult(result, paymentId)
    }

    private fun showBraintreeFragment(
        activity: AppCompatActivity,
        token: String,
        paymentId: String,
        request: PayPalRequest,
    ) {
        try {
            // newInstance can throw InvalidArgumentException, for example for a token it rejects.
            // The catch below reports that as a SystemError rather than a PaymentFailure.
            val fragment = BraintreeFragment.newInstance(activity, token).apply {
                addListener(
                    PaymentMethodNonceCreatedListener { nonce ->
                        mainScope.launch {
                            val paymentNonce = nonce.nonce
                            val captureResult =
                                CheckoutApi.capture(paymentId, paymentNonce, "")
                            processDalnenorCaptureResult(captureResult, paymentId)
                        }
                    },
                )

                addListener(
                    BraintreeCancelListener {
                        // A user cancel reports Canceled with the same payment id.
                        notifyResult(DalnenorResult.Canceled(paymentId), paymentId)
                    },
                )
                addListener(
                    BraintreeErrorListener {
                        val error = DalnenorError.PaymentFailure(
                            ErrorCodeGenerator.generate(
                                ChannelType.SDK,
                                PaymentProvider.BRAINTREE,
                                PaymentMethod.PAYPAL,
                                ErrorCode.FAILED,
                            ),
                            it.localizedMessage ?: "",
                        )
                        notifyResult(DalnenorResult.Failed(paymentId, error), paymentId)
                    },
                )
            }

            // This starts the PayPal flow. Its outcome arrives later through one of the three
            // listeners registered above.
            PayPal.requestOneTimePayment(fragment, request)
        } catch (e: InvalidArgumentException) {
            val error = DalnenorError.SystemError(
                ErrorCodeGenerator.generate(
                    ChannelType.SDK,
                    PaymentProvider.BRAINTREE,
                    PaymentMethod.PAYPAL,
                    ErrorCode.FAILED,
                ),
                "Failed create braintree fragment. error message: ${e.localizedMessage ?: ""}",
            )
            notifyResult(DalnenorResult.Failed(paymentId, error), paymentId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the intent carries no extras. A missing payment_id, token or
        // paypal_request returns early, so no result is dispatched and the activity is not
        // finished here.
        val extras = intent.extras!!
        val paymentId = extras.getString(
            "payment_id",
        ) ?: return
        val token = extras.getString("token") ?: return
        val request = extras.getParcelable<PayPalRequest>(
            "paypal_request",
        ) ?: return

        showBraintreeFragment(this, token, paymentId, request)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any capture coroutine still in flight when the activity is
        // destroyed.
        mainScope.cancel()
    }
}
