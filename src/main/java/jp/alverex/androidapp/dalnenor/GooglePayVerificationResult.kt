package jp.alverex.androidapp.dalnenor

/** Whether Google Pay can be used on this device (GooglePayHelper.verifyGooglePayEnvironment). */
sealed class GooglePayVerificationResult {
    /**
     * Only this result counts as ready. configure stores every Failure, and any exception, as
     * false.
     */
    object IsReadyToUse : GooglePayVerificationResult()

    data class Failure(val reason: GooglePayVerificationFailureReason) : GooglePayVerificationResult()
}
