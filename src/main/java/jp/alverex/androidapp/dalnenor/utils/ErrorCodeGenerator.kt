package jp.alverex.androidapp.dalnenor.utils

import app.payment.ChannelType
import app.payment.ErrorCode
import app.payment.PaymentMethod
import app.payment.PaymentProvider

/** Error code of the SDK: channel, provider key, method name and error code joined by "-" (absent parts empty). */
object ErrorCodeGenerator {
    /**
     * Empty parts keep their dashes. With no provider and no method the code reads channel, two
     * dashes, then the code.
     */
    fun generate(channel: ChannelType, provider: PaymentProvider?, method: PaymentMethod?, code: ErrorCode): String =
        listOf(channel.value, provider?.key ?: "", method?.methodName ?: "", code.code).joinToString("-")
}
