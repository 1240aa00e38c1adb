/*
 * Polls server status for paymentData under the given policy, then hands the outcome to
 * handleResult.
 */
package app.dalnenor.creditcard

import app.dalnenor.utils.ServerStatusPoller

internal suspend fun StripeIntentCreditCardProcessor.processStripeIntentCard(policy: ServerStatusPoller.PollPolicy) {
    val pollingResult = ServerStatusPoller.poll(paymentData, policy)
    handleResult(pollingResult)
}
