/*
 * Lookup table for HttpRequestFactory: slot 1 (type 2) holds case 1, GET; slot 0 (type 1) holds
 * case 2, POST; any other slots stay 0.
 */
package app.network2;

import app.enums.AccessoryTypeUtil;

public final /* synthetic */ class RequestTypeMap {
    public static final /* synthetic */ int[] ordinals;

    static {
        ordinals = new int[AccessoryTypeUtil.values(2).length];

        try {
            RequestTypeMap.ordinals[2 - 1] = 1;
        } catch (NoSuchFieldError e1) {
        }

        try {
            RequestTypeMap.ordinals[1 - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
