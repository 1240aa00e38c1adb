/*
 * Lists the two reasons a GooglePayVerificationResult.Failure can carry.
 */
package jp.alverex.androidapp.dalnenor

enum class GooglePayVerificationFailureReason {
    GOOGLE_PLAY_SERVICE_UNAVAILABLE, ENVIRONMENT_ATTESTATION_FAILURE
}
