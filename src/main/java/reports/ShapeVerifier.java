/*
 * Accepts the numbers 0, 1 and 2 and rejects every other int. It exposes one shared instance as
 * INSTANCE.
 */
package reports;

import app.message.NumberVerifier;

public final class ShapeVerifier implements NumberVerifier {
    public static final ShapeVerifier INSTANCE;

    public ShapeVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        int number2;
        // 0, 1 and 2 map to 1, 2 and 3, and anything else maps to 0, which fails the check. For
        // example, 3 or -1 returns false.
        if (number != 0) {
            number2 = 2;
            if (number != 1) {
                number2 = 3;
                if (number != 2) {
                    number2 = 0;
                }
            }
        } else {
            number2 = 1;
        }

        boolean result = number2 != 0;
        return result;
    }

    static {
        ShapeVerifier verifier;
        verifier = new ShapeVerifier();
        INSTANCE = verifier;
    }
}
