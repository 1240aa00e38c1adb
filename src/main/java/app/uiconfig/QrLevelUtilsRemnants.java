package app.uiconfig;

import java.util.Collections;
import java.util.HashMap;

import records.ImmutableRecord;

import enums.AccessoryTypeUtil;

/**
 * Library remnant: ZXing helpers that R8 merged into QrLevelUtils (moved here as they were; nothing in the program
 * calls them, and the file stays out of the build).
 */
public final class QrLevelUtilsRemnants {

    public static ImmutableRecord makeImmutableRecord(HashMap map, int error) {
        Collections.unmodifiableMap(new HashMap(map));
        return new ImmutableRecord(error);
    }

    public static int[] allocateIntArray() {
        return AccessoryTypeUtil.values(8);
    }
}
