/*
 * Generates random strings from a fixed alphabet. The static block builds ALPHABET from three
 * character ranges and creates one SecureRandom. randomString then fills each position with
 * ALPHABET's character at a random index.
 */
package token;

import decoration.DecorationHelper;

import java.security.SecureRandom;

public final class RandomTokens {
    // Lowercase letters, uppercase letters and digits.
    public static final String ALPHABET;

    public static final SecureRandom RANDOM;

    // All characters from the first to the last one, both included.
    public static final String charRange(char from, char to) {
        StringBuilder sb = new StringBuilder();
        // If from is greater than to, the loop never runs and the result is an empty string.
        for (char ch = from; ch <= to; ch++) {
            sb.append(ch);
        }
        return sb.toString();
    }

    static {
        String concat2 = DecorationHelper.concat2(charRange('a', 'z'), charRange('A', 'Z'));
        ALPHABET = DecorationHelper.concat2(concat2, charRange('0', '9'));
        // Created once and shared by every randomString call.
        RANDOM = new SecureRandom();
    }

    public static final String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        String str = ALPHABET;
        SecureRandom random = RANDOM;
        // A length of 0 or less returns an empty string. Each character is drawn independently
        // with nextInt over the full alphabet length, so repeats can occur.
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
