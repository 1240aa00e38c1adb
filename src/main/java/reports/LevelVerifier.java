/*
 * Accepts an int when PaymentHelper.toCodeNumber maps it to a nonzero value, and rejects it when
 * the mapping gives 0. One shared instance is exposed as INSTANCE, and Settings places it in its
 * message layout; Settings.getLevel uses the same mapping.
 */
package reports;

import payment.PaymentHelper;

import app.message.NumberVerifier;

public final class LevelVerifier implements NumberVerifier {
    public static final LevelVerifier INSTANCE;

    public LevelVerifier() {
    }

    @Override
    public final boolean isInRange(int x) {
        int result = PaymentHelper.toCodeNumber(x);
        boolean answer = true;

        if (result != 0) {
            answer = true;
        } else {
            answer = false;
        }

        return answer;
    }

    static {
        LevelVerifier verifier;
        verifier = new LevelVerifier();
        INSTANCE = verifier;
    }
}
