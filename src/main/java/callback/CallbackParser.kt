package callback

import android.net.Uri
import app.payment.ChannelType
import app.payment.ErrorCode
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator

/** What a payment's return link carries: the result for the payment it names. */
sealed class CallbackData {
    data class Payload(val result: DalnenorResult, val paymentId: String) : CallbackData()
}

sealed class ParseResult {
    data class Invalid(val message: String) : ParseResult()

    data class Valid(val payload: CallbackData.Payload) : ParseResult()
}

/**
 * Reads the link by which a provider's app or page returns to the program (the app's scheme, not a web page):
 * <scheme>://<host>?id=<payment id>&status=succeeded|canceled|failed[&message=<text>], the program's own format.
 * A link without an id or with another status is invalid.
 */
object CallbackParser {
    /**
     * A link counts when it is hierarchical and has a scheme other than "http" or "https", so
     * mailto: and other opaque links are left out.
     */
    fun isReturnLink(uri: Uri): Boolean = uri.isHierarchical && uri.scheme != null && uri.scheme != "http" && uri.scheme != "https"

    fun parse(uri: Uri): ParseResult {
        // getQueryParameter throws on an opaque URI, so this check has to come first.
        if (!uri.isHierarchical) return ParseResult.Invalid("not a hierarchical uri")
        val paymentId = uri.getQueryParameter("id")
        // Checked before the status, so a link without an id is invalid whatever its status.
        if (paymentId.isNullOrEmpty()) return ParseResult.Invalid("no payment id")
        // Status is matched exactly and case-sensitively ("Succeeded" is unknown). Only "failed"
        // uses message, which is null when absent.
        val result = when (uri.getQueryParameter("status")) {
            "succeeded" -> DalnenorResult.Succeeded(paymentId)
            "canceled" -> DalnenorResult.Canceled(paymentId)
            "failed" -> DalnenorResult.Failed(
                paymentId,
                DalnenorError.PaymentFailure(
                    ErrorCodeGenerator.generate(ChannelType.SDK, null, null, ErrorCode.FAILED),
                    uri.getQueryParameter("message"),
                ),
            )
            else -> return ParseResult.Invalid("unknown status")
        }
        return ParseResult.Valid(CallbackData.Payload(result, paymentId))
    }
}
