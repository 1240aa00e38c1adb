package jp.alverex.androidapp.dalnenor

/** Why a payment failed; the codes come from ErrorCodeGenerator or the server. */
sealed class DalnenorError {
    /**
     * SystemError covers the SDK not being ready, such as a payment before configure.
     */
    data class SystemError(val code: String, val message: String?) : DalnenorError()

    data class PaymentFailure(val code: String, val message: String?) : DalnenorError()

    data class InvalidPayload(val code: String, val message: String?) : DalnenorError()

    /**
     * Carries the raw provider key and method name in place of a code.
     */
    data class UnsupportedPaymentMethod(val name: String) : DalnenorError()

    data class PermissionRequired(val permissions: List<String>) : DalnenorError()
}
