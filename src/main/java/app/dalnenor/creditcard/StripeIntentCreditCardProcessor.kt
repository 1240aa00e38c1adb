/*
 * Confirms the charge's Stripe payment intent with the entered card and turns Stripe's answer into
 * the payment's result. The confirmation is a blocking call, so it runs on the IO dispatcher. A
 * succeeded, processing or awaiting-capture intent goes on to processStripeIntentCard with a
 * polling policy. Any other status, or no intent at all, becomes a failure coded FAILED_CONFIRM
 * for the end-user channel. processCard then returns whatever handleResult last stored.
 */
package app.dalnenor.creditcard

import android.content.Context
import app.dalnenor.util.NotPendingPredicate
import app.dalnenor.utils.ServerStatusPoller
import app.payment.ChannelType
import app.payment.CreditCardInfo
import app.payment.ErrorCode
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import payment2.PaymentCommon

/**
 * Pays the charge's Stripe payment intent (client secret) with the card; once Stripe has taken it, the server's charge
 * status is polled until it is no longer pending.
 */
internal class StripeIntentCreditCardProcessor(
    val paymentData: PaymentCommon,
    private val publishableKey: String,
    private val clientSecret: String,
    private val context: Context
) : CreditCardProcessor {
    /**
     * processCard reads this after its branch, and the !! throws NullPointerException if nothing
     * was stored by then.
     */
    private var result: DalnenorResult? = null

    /**
     * Nothing to release.
     */
    override fun onDestroy() = Unit

    fun handleResult(result: DalnenorResult) {
        this.result = result
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun processCard(creditCard: CreditCardInfo): DalnenorResult {
        val intent = withContext(Dispatchers.IO) {
            // A new Stripe client on the application context is built for each call.
            Stripe(context.applicationContext, publishableKey).confirmPaymentIntentSynchronous(
                ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
                    PaymentMethodCreateParams.createCard(creditCard.toCardParams()), clientSecret
                )
            )
        }
        // A null intent has a null status and lands in the else branch, so the failure message
        // then ends in "null".
        when (intent?.status) {
            StripeIntent.Status.Succeeded, StripeIntent.Status.Processing, StripeIntent.Status.RequiresCapture ->
                processStripeIntentCard(
                    ServerStatusPoller.PollPolicy(NotPendingPredicate.INSTANCE as (String) -> Boolean, 1000L, 10, "The card payment is still pending.")
                )
            else -> handleResult(
                DalnenorResult.Failed(
                    paymentData.paymentId,
                    DalnenorError.PaymentFailure(
                        ErrorCodeGenerator.generate(ChannelType.ENDUSER, paymentData.provider, paymentData.paymentMethod, ErrorCode.FAILED_CONFIRM),
                        "Stripe did not confirm the payment: ${intent?.status}"
                    )
                )
            )
        }
        return result!!
    }
}
