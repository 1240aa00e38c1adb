/*
 * Static helpers for text and bytes. They convert between chars and single bytes, split dotted
 * names, change ASCII case and encode UTF-16 char arrays as UTF-8. The class initializer sets
 * LINE_SEPARATOR once. Apart from that, each method works only on its arguments and keeps no
 * state.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;

public final class StringUtil {
    /**
     * Public and not final, so any caller can reassign it after the static initializer has run.
     */
    public static String LINE_SEPARATOR;

    static {
        // Reads the line.separator property inside a privileged block. If that throws, it falls
        // back to the platform newline from the %n format, and if that also throws, to a plain
        // "\n".
        try {
            LINE_SEPARATOR = (String) AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return System.getProperty("line.separator");
                }
            });
        } catch (Exception e) {
            try {
                LINE_SEPARATOR = String.format("%n");
            } catch (Exception ex) {
                LINE_SEPARATOR = "\n";
            }

        }
    }

    static public String bytesToString(byte[] data) {
        char[] cs = new char[data.length];

        for (int i = 0; i != cs.length; i++) {
            cs[i] = (char) (data[i] & 0xff);
        }

        return new String(cs);
    }
    /**
     * Splits on '.' but only while the dot is not the first character of the remainder. So "a.b.c"
     * gives ["a","b","c"], "a." gives ["a",""], "a..b" gives ["a",".b"] and ".a" gives [".a"].
     */
    public static String[] splitDots(String s) {

        Vector vector = new Vector();

        while (true) {
            boolean has = true;
            int index = s.indexOf('.');

            // An index of 0 (a leading dot) or -1 (no dot) ends the loop, and the whole remainder
            // becomes the last element.
            if (index > 0) {
                vector.addElement(s.substring(0, index));
                s = s.substring(index + 1);
            } else {
                vector.addElement(s);
                has = false;
            }

            if (!has)
                break;
        }

        int size = vector.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            ret[i] = (String) vector.elementAt(i);
        }

        return ret;
    }


    public static byte[] stringToBytes(String string) {
        byte[] b = new byte[string.length()];

        for (int i = 0; i != b.length; i++) {
            // The narrowing cast keeps only the low 8 bits of each char, the reverse of
            // bytesToString for chars up to 0xFF.
            b[i] = (byte) string.charAt(i);
        }

        return b;
    }

    public static String toLowerAscii(String string) {
        char[] chars = string.toCharArray();
        boolean changed = false;

        for (int i = 0; i != chars.length; i++) {
            char ch = chars[i];

            // Only 'A' to 'Z' are changed. Other letters, including non-ASCII ones, pass through
            // untouched.
            if ('A' <= ch && 'Z' >= ch) {
                changed = true;

                chars[i] = (char) (ch - 'A' + 'a');
            }
        }

        // When nothing was changed, the original instance is returned and no new String is made.
        if (changed) {
            return new String(chars);
        }

        return string;
    }

    /**
     * Writes 1 to 4 bytes per code point, depending on range. For example, 'é' (0xE9) takes the
     * two-byte branch and gives 0xC3 (0xC0 | 0xE9>>6) then 0xA9 (0x80 | 0x29). The trailing
     * continuation byte at the end is shared by every multi-byte branch.
     */
    public static void writeUtf8(char[] c, OutputStream dOut) throws IOException {

        for (int i = 0; i < c.length; i++) {
            int ch = c[i];
            if (ch < 0x80) dOut.write(ch);
            else {
                if (ch < 2048) dOut.write(0xc0 | (ch >> 6));
                else {
                    // A surrogate consumes the next char as well. An unpaired surrogate at the end
                    // of the array, or one above 0xDBFF in first position, throws
                    // IllegalStateException, and any bytes already written stay in the stream.
                    if (ch >= 0xD800 && ch <= 0xDFFF) {
                        i++;
                        if (i >= c.length) throw new IllegalStateException("invalid UTF-16 codepoint");

                        char d = c[i];
                        if (ch > 0xDBFF) throw new IllegalStateException("invalid UTF-16 codepoint");
                        else {
                            // the remaining bytes are written from the combined code point
                            ch = ((d & 0x03FF) | ((ch & 0x03FF) << 10)) + 0x10000;

                            dOut.write(0xf0 | (ch >> 18));
                            dOut.write(0x80 | ((ch >> 12) & 0x3f));
                        }
                    } else dOut.write(0xe0 | (ch >> 12));

                    dOut.write(0x80 | ((ch >> 6) & 0x3f));
                }
                dOut.write(0x80 | (ch & 0x3f));
            }
        }
    }

    static public byte[] toUtf8Bytes(char[] chars) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            writeUtf8(chars, bOut);
        } catch (IOException e) {
            // The IOException from writeUtf8 is rethrown unchecked, so callers of this method do
            // not have to handle it.
            throw new IllegalStateException("cannot encode string to byte array!");
        }

        return bOut.toByteArray();
    }

    public static String toUpperAscii(String string) {
        char[] chars = string.toCharArray();
        boolean changed = false;

        for (int i = 0; i != chars.length; i++) {
            char ch = chars[i];

            // Mirror of toLowerAscii: only 'a' to 'z' are shifted, and an unchanged string is
            // returned as the same instance.
            if ('a' <= ch && 'z' >= ch) {
                changed = true;

                chars[i] = (char) (ch - 'a' + 'A');
            }
        }

        if (changed) {
            return new String(chars);
        }

        return string;
    }
}
