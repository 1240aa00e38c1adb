/*
 * Static lookup helpers over small integer codes. Levels 1 to 4 map to the symbols L, M, Q and H
 * and back, and to array indices; keys 1 to 6 map to preference names, and ResourceManager uses
 * key 4 for the language.
 */
package app.uiconfig;

import java.util.Objects;

public final class QrLevelUtils {

    /**
     * Indexed through mapToIndex: errorOrder[mapToIndex(level)] gives back level for each of 1 to
     * 4, e.g. level 4 maps to index 2, which holds 4.
     */
    public static final int[] errorOrder = new int[]{2, 1, 4, 3};

    /**
     * Appends the four parts in order, with capacity only as a size hint, e.g. (16, "v", 1, ".",
     * 2) gives v1.2.
     */
    public static String buildString(int capacity, String first, int amplifier, String second, int third) {
        return new StringBuilder(capacity).append(first).append(amplifier).append(second).append(third).toString();
    }

    public static int mapToIndex(int level) {
        switch (level) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 3;
            case 4:
                return 2;
            default:
                // throw null raises a NullPointerException for any unmatched code, as keyName and
                // levelSymbol below also do.
                throw null;
        }
    }

    public static String keyName(int key) {
        switch (key) {
            case 1:
                return "UI_CONFIG_VERSION";
            case 2:
                return "EVENT_CONFIG_VERSION";
            case 3:
                return "LAST_CONFIG_FETCHING_TIME_STAMP";
            case 4:
                return "LANGUAGE";
            case 5:
                return "AUTH_TOKEN";
            case 6:
                return "UNIQUE_ID";
        }
        throw null;
    }

    public static String levelSymbol(int level) {
        switch (level) {
            case 1:
                return "L";
            case 2:
                return "M";
            case 3:
                return "Q";
            case 4:
                return "H";
        }
        throw null;
    }

    /**
     * Inverse of levelSymbol; matching is exact and case-sensitive, so "l" throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static int levelFromSymbol(String error) {
        Objects.requireNonNull(error, "Name is null");
        int errorCode;
        if (error.equals("L")) {
            errorCode = 1;
        } else if (error.equals("M")) {
            errorCode = 2;
        } else if (error.equals("Q")) {
            errorCode = 3;
        } else if (error.equals("H")) {
            errorCode = 4;
        } else {
            throw new IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.".concat(error));
        }
        return errorCode;
    }
}
