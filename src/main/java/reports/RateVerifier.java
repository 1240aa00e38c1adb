/*
 * Accepts an int when PayloadCrypto.toRateNumber maps it to a nonzero value, and rejects it when
 * the mapping gives 0. The shared INSTANCE appears in the Settings layout, and Settings.getRate
 * applies the same mapping.
 */
package reports;

import crypto.PayloadCrypto;

import app.message.NumberVerifier;

public final class RateVerifier implements NumberVerifier {
    public static final RateVerifier INSTANCE;

    public RateVerifier() {
    }

    @Override
    public final boolean isInRange(int x) {
        int result = PayloadCrypto.toRateNumber(x);
        boolean answer = true;

        if (result != 0) {
            answer = true;
        } else {
            answer = false;
        }

        return answer;
    }

    static {
        RateVerifier verifier;
        verifier = new RateVerifier();
        INSTANCE = verifier;
    }
}
