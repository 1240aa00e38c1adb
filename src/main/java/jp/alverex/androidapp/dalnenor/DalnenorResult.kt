package jp.alverex.androidapp.dalnenor

/** Outcome of one payment, handed back to the caller by payment id. */
sealed class DalnenorResult {
    /**
     * The dispatcher finds the waiting handler by this id.
     */
    abstract val paymentId: String

    data class Succeeded(override val paymentId: String) : DalnenorResult()

    data class Canceled(override val paymentId: String) : DalnenorResult()

    data class Failed(override val paymentId: String, val error: DalnenorError) : DalnenorResult()
}
