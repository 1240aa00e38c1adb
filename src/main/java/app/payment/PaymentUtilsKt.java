package app.payment;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class PaymentUtilsKt {
    public static String operationName(int type) {
        // Maps 1, 2 and 3 to CHARGE, SOURCE and CHECKOUT; any other value gives the string "null",
        // not a null reference.
        return type != 1 ? type != 2 ? type != 3 ? "null" : "CHECKOUT" : "SOURCE" : "CHARGE";
    }

    // Registers an algorithm on the provider and returns the two remaining parts joined
    public static String registerAlgorithm(ConfigurableProvider provider, String key, String value, String prefix, String suffix) {
        // The return value does not depend on this registration.
        provider.addAlgorithm(key, value);
        return prefix + suffix;
    }

    // Maps a status ordinal (1..6) to its numeric code; any other value throws
    public static int mapStatusCode(int status) {
        if (status == 1) {
            return -1;
        }
        if (status == 2) {
            return 10;
        }
        if (status == 3) {
            return 11;
        }
        if (status == 4) {
            return 12;
        }
        if (status == 5) {
            return 17;
        }
        if (status == 6) {
            return 18;
        }
        // Throwing null raises a NullPointerException for any value outside 1..6.
        throw null;
    }
}
