/*
 * Turns bytes into Base64 text without '=' padding. Each full three-byte group gives four digits,
 * and one or two trailing bytes give two or three digits. The digit characters come from
 * ConstantTimeCodec.encodeDigit, and the text is wrapped in this subclass.
 */
package app.codec;

import base64.ConstantTimeCodec;
import kotlin.text.Charsets;

public final class Base64Encoding extends Base64String {

    public Base64Encoding(String encoded) {
        super(encoded);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another Base64Encoding can be equal; toString is final in Base64String and returns
        // encoded, so the two texts are compared.
        return (obj instanceof Base64Encoding) && (encoded.equals(obj.toString()));
    }

    public static Base64Encoding encode(byte[] data) {
        String result;

        // A null array is handled like an empty one and yields an empty encoding.
        final int length = data != null ? data.length : 0;

        if (length == 0) {
            result = "";
        }
        else {

            final int lengthDiv3 = length / 3;
            final int lengthMod3 = length % 3;
            final int dataLength = lengthDiv3 * 3;

            // For 5 bytes this is 1*4 + (2+1) = 7 digits.
            int outputLength = length == 0 ? 0 : (lengthDiv3 << 2) + (lengthMod3 != 0 ? lengthMod3 + 1 : 0);
            byte[] output = new byte[outputLength];

            int position = 0;

            for (int index = 0; index < dataLength; index += 3) {

                // The & 0xFF masks keep negative bytes from sign-extending into the higher bits of
                // the 24-bit group.
                final int dataPart =
                    ((data[index] & 0xFF) << 16) | ((data[index + 1] & 0xFF) << 8) | (data[index + 2] & 0xFF);

                output[position++] = ConstantTimeCodec.encodeDigit((dataPart >>> 18) & 0x3F);
                output[position++] = ConstantTimeCodec.encodeDigit((dataPart >>> 12) & 0x3F);
                output[position++] = ConstantTimeCodec.encodeDigit((dataPart >>> 6) & 0x3F);
                output[position++] = ConstantTimeCodec.encodeDigit(dataPart & 0x3F);
            }

            if (lengthMod3 > 0) {
                int bytes2_1 = data[dataLength] & 0xFF;

                if (lengthMod3 == 2) {
                    int bytes2_2 = data[dataLength + 1] & 0xFF;
                    // The 16 leftover bits are shifted left by two so they fill exactly three
                    // 6-bit digits, with the last digit ending in two zero bits.
                    int dataPart = (bytes2_1 << 10) | (bytes2_2 << 2);

                    output[outputLength - 3] = ConstantTimeCodec.encodeDigit(dataPart >> 12);
                    output[outputLength - 2] = ConstantTimeCodec.encodeDigit((dataPart >>> 6) & 0x3F);
                    output[outputLength - 1] = ConstantTimeCodec.encodeDigit(dataPart & 0x3F);
                }
                else {
                    // One byte becomes two digits: its top six bits, then its low two bits
                    // followed by four zero bits.
                    int dataPart = bytes2_1 << 10;

                    output[outputLength - 2] = ConstantTimeCodec.encodeDigit(dataPart >> 12);
                    output[outputLength - 1] = ConstantTimeCodec.encodeDigit((dataPart >>> 6) & 0x3F);
                }
            }

            result = new String(output, Charsets.UTF_8);
        }

        return new Base64Encoding(result);
    }

    public static Base64Encoding of(String encoded) {
        // Unlike the constructor, which throws on null, this returns null for null.
        return encoded == null ? null : new Base64Encoding(encoded);
    }
}
