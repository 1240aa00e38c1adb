package crypto

import android.util.Base64
import app.payment.EncryptedContent
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The payment server's encrypted payloads (provider config, checkout, code setting): the first six characters complete
 * the key, the rest is the base64 of AES/CTR/NoPadding ciphertext with a zero IV.
 */
object PayloadCrypto {
    /** The ciphertext and the six-character key suffix, or null for a payload too short to hold them. */
    fun parse(payload: String): EncryptedContent? =
        if (payload.length >= 6) EncryptedContent(payload.substring(6), payload.substring(0, 6)) else null

    /** The plain text; the key is keyPrefix + content.key. Throws on a key or ciphertext that is not valid. */
    fun decrypt(content: EncryptedContent, keyPrefix: String): String {
        // CTR needs no padding, so the plain text is exactly as long as the ciphertext.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        // AES takes a 16, 24 or 32-byte key. A ten-character prefix plus the six-character suffix
        // gives 16 ASCII bytes (AES-128); other lengths make init throw.
        val keySpec = SecretKeySpec((keyPrefix + content.key).toByteArray(Charsets.UTF_8), "AES")
        // The counter starts from 16 zero bytes, the same as when the payloads are encrypted.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ByteArray(16)))
        // Base64.decode throws IllegalArgumentException on text that is not base64.
        return String(cipher.doFinal(Base64.decode(content.raw, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
