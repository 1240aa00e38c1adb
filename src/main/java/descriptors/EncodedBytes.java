/*
 * Wraps a byte slice that starts with a count n followed by n two-byte steps, each a kind byte and
 * an argument byte. write copies the slice whole, or writes a single 0 for null, and toString
 * renders each step as one short symbol.
 */
package descriptors;

import ea.lc_2;

public final class EncodedBytes {
    public static void write(EncodedBytes encodedBytes, lc_2 out) {
        if (encodedBytes == null) {
            out.g(0);
        } else {
            // The slice is the count byte plus two bytes per step: a count of 2 gives 1 + 2 * 2 =
            // 5 bytes from start.
            int length = 1 + (int) (encodedBytes.data[encodedBytes.start] * 2);
            out.h(encodedBytes.data, encodedBytes.start, length);
        }
    }

    public final byte[] data;

    public final int start;

    public EncodedBytes(byte[] data, int start) {
        this.data = data;
        this.start = start;
    }

    @Override
    public final String toString() {
        int length = this.data[this.start];
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; ++i) {
            // Kinds 0 to 2 use only the kind byte; only kind 3 reads its argument byte, and any
            // other kind fails.
            switch ((int) this.data[this.start + i * 2 + 1]) {
                case 0:
                    sb.append('[');
                    break;
                case 1:
                    sb.append('.');
                    break;
                case 2:
                    sb.append('*');
                    break;
                case 3:
                    // the argument index is written as a decimal number
                    sb.append(this.data[this.start + i * 2 + 2]);
                    sb.append(';');
                    break;
                default:
                    throw new AssertionError();
            }
        }
        return sb.toString();
    }
}
