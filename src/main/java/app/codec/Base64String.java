/*
 * Holds Base64 text and decodes it on demand to bytes, a UTF-8 string or a non-negative
 * BigInteger. Decoding reads '+' or '-' as 62 and '/' or '_' as 63, and it skips any other
 * non-digit character, such as '='. It picks each digit value with bit masks instead of branches.
 * Equality and hashing use the text alone, so two texts that decode to the same bytes are unequal.
 */
package app.codec;

import base64.ConstantTimeCodec;
import kotlin.text.Charsets;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

public class Base64String implements Serializable {

    /**
     * Never null, because the constructor rejects null.
     */
    public final String encoded;

    public Base64String(String encoded) {
        if (encoded == null) {
            throw new IllegalArgumentException("The Base64 value must not be null");
        }
        this.encoded = encoded;
    }

    public final String toUtf8String() {
        return new String(decode(), Charsets.UTF_8);
    }

    public final BigInteger toBigInteger() {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a leading 0xFF stays
        // positive; an empty decode gives zero.
        return new BigInteger(1, decode());
    }

    @Override
    public final String toString() {
        return encoded;
    }

    @Override
    public final int hashCode() {
        return encoded.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any Base64String, a subclass included, with the same text matches.
        return (obj instanceof Base64String) && (encoded.equals(obj.toString()));
    }

    public final byte[] decode() {
        final byte[] result;

        if (encoded != null && !encoded.isEmpty()) {
            final byte[] source = encoded.getBytes(Charsets.UTF_8);
            final int length = source.length;

            // Six bits per character, rounded down to whole bytes, bounds the output: 7 characters
            // give 42 bits, so 5 bytes. Skipped characters leave the tail unused.
            final long maxLength = length * 6L >> 3;
            final int outputLength = (int) maxLength;
            if (outputLength != maxLength) {
                throw new IllegalArgumentException(maxLength + " cannot be cast to int without changing its value.");
            }

            final byte[] output = new byte[outputLength];

            int index = 0;
            int position = 0;

            while (index < source.length) {
                int count = 0;
                int bits = 0;

                while (count < 4 && index < length) {
                    final byte value = source[index++];

                    // The ranges are 65..90 'A'-'Z', 97..122 'a'-'z' and 48..57 '0'-'9', and the
                    // single values are 45 '-', 43 '+', 95 '_' and 47 '/'.
                    final int isUpper = ConstantTimeCodec.greaterThan(value, 64) & ConstantTimeCodec.lessThan(value, 91);
                    final int isLower = ConstantTimeCodec.greaterThan(value, 96) & ConstantTimeCodec.lessThan(value, 123);
                    final int isDigit = ConstantTimeCodec.greaterThan(value, 47) & ConstantTimeCodec.lessThan(value, 58);
                    final int isMinus = ConstantTimeCodec.equalTo(value, 45);
                    final int isPlusOrMinus = ConstantTimeCodec.equalTo(value, 43) | isMinus;
                    final int isUnderscore = ConstantTimeCodec.equalTo(value, 95);
                    final int isSlashOrUnderscore = ConstantTimeCodec.equalTo(value, 47) | isUnderscore;

                    // Every candidate is computed for every character; for 'c' (99), lowerDigit is
                    // 99-97+26 = 28. Below, x ^ (x & m) is x when m is 0 and 0 when m is all ones,
                    // so only the matching candidate survives. A character matching no class gets
                    // -1 from the last term.
                    final int upperDigit = value - 65;
                    final int lowerDigit = value - 97 + 26;
                    final int numberDigit = value - 48 + 52;

                    // 분기 없이 6비트 값을 고릅니다. 잘못된 문자는 음수가 됩니다.
                    final int digit = (numberDigit ^ numberDigit & isDigit - 1)
                        | (isUpper - 1 & upperDigit ^ upperDigit)
                        | (isLower - 1 & lowerDigit ^ lowerDigit)
                        | (isPlusOrMinus - 1 & 0x3E ^ 0x3E)
                        | (isSlashOrUnderscore - 1 & 0x3F ^ 0x3F)
                        | ((isUpper | isLower | isDigit | isPlusOrMinus | isSlashOrUnderscore) - 1);

                    // Bad characters are skipped, not rejected, and count grows only for accepted
                    // digits.
                    if (digit >= 0) {
                        // The first digit fills bits 23..18 and the fourth fills bits 5..0.
                        bits |= digit << 18 - count * 6;
                        count++;
                    }
                }

                // One lone digit holds only six bits and yields no byte; two digits give one byte,
                // three give two. For "QQ" (16, 16), bits is 0x410000, and >> 16 gives 0x41.
                if (count >= 2) {
                    // The byte cast keeps only the low eight bits, so the higher bits need no
                    // mask.
                    output[position++] = (byte) (bits >> 16);
                    if (count >= 3) {
                        output[position++] = (byte) (bits >> 8);
                        if (count >= 4) {
                            output[position++] = (byte) bits;
                        }
                    }
                }
            }

            // Trims the array to the bytes actually written.
            result = Arrays.copyOf(output, position);
        }
        else {
            result = new byte[0];
        }

        return result;
    }
}
