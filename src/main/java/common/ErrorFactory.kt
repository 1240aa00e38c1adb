package common

import app.payment.ChannelType
import app.payment.ErrorCode
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.utils.ErrorCodeGenerator

/** Errors of a checkout's payloads, and the key prefix those payloads are encrypted under. */
object ErrorFactory {
    /**
     * The ten-character key prefix of the checkout and code-setting payloads (PayloadCrypto). The real value is hidden
     * in the tree; this is a setting: the program's start may set it, and the server stand-in encrypts with the same.
     */
    @JvmField
    var PAYLOAD_KEY = "<KEY_PART>"

    /**
     * An InvalidPayload whose code is generated for the SDK channel from the given ErrorCode, with
     * the message as given.
     */
    fun create(code: ErrorCode, message: String): DalnenorError =
        DalnenorError.InvalidPayload(ErrorCodeGenerator.generate(ChannelType.SDK, null, null, code), message)
}
