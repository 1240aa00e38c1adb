/*
 * Confirms a charge or source payment by asking the server for its status until a caller-supplied
 * check accepts it or the attempt budget runs out. The public entry point picks a status request
 * by payment type and rejects CHECKOUT payments at once. It then hands the request to the
 * recursive poll, which waits intervalMillis between attempts. That boolean outcome becomes a
 * succeeded or failed result, whose error code and message depend on the payment type.
 */
package app.dalnenor.utils

import app.payment.ChannelType
import app.payment.ErrorCode
import app.payment.RequestError
import app.payment.Result
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import payment2.PaymentDataType
import payment2.PaymentCommon
import org.json.JSONObject

object ServerStatusPoller {

    suspend fun poll(payment: PaymentCommon, policy: PollPolicy): DalnenorResult {
        val paymentId = payment.paymentId

        val statusRetriever: suspend (String) -> Result<JSONObject, RequestError> =
            when (payment.type) {
                PaymentDataType.CHARGE -> { id ->
                    withContext(Dispatchers.IO) {
                        CheckoutApi.chargeStatus(id)
                    }
                }

                PaymentDataType.SOURCE -> { id ->
                    withContext(Dispatchers.IO) {
                        CheckoutApi.sourceStatus(id)
                    }
                }

                PaymentDataType.CHECKOUT -> {
                    // This returns from the outer poll before any request is made, so CHECKOUT
                    // never reaches the polling loop.
                    return DalnenorResult.Failed(
                        paymentId,
                        DalnenorError.PaymentFailure(
                            ErrorCodeGenerator.generate(
                                ChannelType.ENDUSER, payment.provider, payment.paymentMethod,
                                ErrorCode.INVALID_PAYLOAD
                            ),
                            "CHECKOUT data is not supported by server status checking. ${policy.extraFailureMessage}"
                        )
                    )
                }
            }

        // The count starts at 0, so with maxPollingCount 3 the server is queried up to four times.
        val succeeded = poll(statusRetriever, paymentId, 0, policy)

        return if (succeeded) {
            DalnenorResult.Succeeded(paymentId)
        } else {
            // Determine error message based on payment type
            val (objectName, messageErrorCode) = when (payment.type) {
                PaymentDataType.CHARGE -> "charge" to ErrorCode.FAILED_CAPTURE
                PaymentDataType.SOURCE -> "source" to ErrorCode.FAILED_CONFIRM
                PaymentDataType.CHECKOUT -> "checkout" to ErrorCode.FAILED
            }

            DalnenorResult.Failed(
                paymentId,
                DalnenorError.PaymentFailure(
                    ErrorCodeGenerator.generate(
                        ChannelType.SDK, payment.provider, payment.paymentMethod,
                        messageErrorCode
                    ),
                    "Failed validating server $objectName status. ${policy.extraFailureMessage}"
                )
            )
        }
    }

    /**
     * Polling rules set by the caller: statusValidating judges the server's status string, and
     * extraFailureMessage is appended to every failure message.
     */
    data class PollPolicy(
        val statusValidating: (String) -> Boolean,
        val intervalMillis: Long,
        val maxPollingCount: Int,
        val extraFailureMessage: String
    )

    // Polls recursively until the status validates or pollingCount reaches policy.maxPollingCount
    suspend fun poll(
        retriever: suspend (String) -> Result<JSONObject, RequestError>,
        paymentId: String,
        pollingCount: Int,
        policy: PollPolicy
    ): Boolean {
        /**
         * optString yields an empty string when the status field is missing. A request failure
         * counts as an unaccepted status rather than ending the poll.
         */
        val succeeded = when (val result = retriever(paymentId)) {
            is Result.Success -> policy.statusValidating(result.data.optString("status"))
            is Result.Failure -> false
        }
        if (succeeded) {
            return true
        }
        /**
         * This is checked after each attempt, so the count limits retries, not total requests.
         */
        if (pollingCount >= policy.maxPollingCount) {
            return false
        }
        delay(policy.intervalMillis)
        /**
         * Each retry adds one level of recursion, after suspending for intervalMillis.
         */
        return poll(retriever, paymentId, pollingCount + 1, policy)
    }
}
