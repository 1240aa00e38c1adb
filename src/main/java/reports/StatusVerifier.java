/*
 * Accepts the numbers 0, 1 and 2 and rejects every other int. Its shared INSTANCE is placed in the
 * ReportList message layout.
 */
package reports;

import app.message.NumberVerifier;

public final class StatusVerifier implements NumberVerifier {
    public static final StatusVerifier INSTANCE;

    public StatusVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        int number2;
        // Accepted numbers are shifted up by one, to 1, 2 or 3, and any other input becomes 0,
        // which fails. So 2 passes and 3 returns false.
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
        StatusVerifier verifier;
        verifier = new StatusVerifier();
        INSTANCE = verifier;
    }
}
