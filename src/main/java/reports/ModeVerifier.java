/*
 * Accepts the numbers 0 through 3 and rejects every other int. One shared instance is exposed as
 * INSTANCE, and Record places it in its message layout.
 */
package reports;

import app.message.NumberVerifier;

public final class ModeVerifier implements NumberVerifier {
    public static final ModeVerifier INSTANCE;

    public ModeVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        int number2;
        // Each accepted number is first mapped one higher (0 to 1, 3 to 4) and anything else to 0.
        // Only that 0 fails the check, so 4 or -1 returns false.
        if (number != 0) {
            number2 = 2;
            if (number != 1) {
                number2 = 3;
                if (number != 2) {
                    if (number != 3) {
                        number2 = 0;
                    } else {
                        number2 = 4;
                    }
                }
            }
        } else {
            number2 = 1;
        }

        boolean result = number2 != 0;
        return result;
    }

    static {
        ModeVerifier verifier;
        verifier = new ModeVerifier();
        INSTANCE = verifier;
    }
}
