package app.uiconfig;

import java.util.Collections;
import java.util.HashMap;

import records.ImmutableRecord;

import enums.AccessoryTypeUtil;

/**
 * ZXing helpers that sat in QrLevelUtils; nothing in the program calls them, and the file is not built.
 */
public final class ZxingHelpers {

    public static ImmutableRecord makeImmutableRecord(HashMap map, int error) {
        Collections.unmodifiableMap(new HashMap(map));
        return new ImmutableRecord(error);
    }

    public static int[] allocateIntArray() {
        return AccessoryTypeUtil.values(8);
    }
}
