/*
 * Holds a latitude and longitude as a message whose shared empty instance is built and registered
 * with ProtoMessage when the class loads. The message runtime calls dynamicMethod with a small
 * integer code to read the stored initialized byte, get the layout, get a new instance or builder,
 * get the shared instance, or record the initialized state. The getters read the doubles directly,
 * so an unset point reads 0.0 for both.
 */
package reports;

import app.message.GeoPointBuilder;
import app.message.MessageLayout;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class GeoPoint extends ProtoMessage implements ProtoMessageView {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitFlags;
    private double latitude;
    private byte initialized;
    private double longitude;

    public GeoPoint() {
        // Starts at 2, which differs from the 0 and 1 that the fallback branch of dynamicMethod
        // stores.
        this.initialized = 2;
    }

    public static GeoPoint emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Codes are shifted down by one: method 1 returns the byte, 3 the layout, 4 a new
        // GeoPoint, 5 a builder and 6 the shared instance. Method 2 and any other code fall
        // through to the setter branch.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        return new GeoPointBuilder(null);
                    } else if (index != 5) {
                        // A null argument stores 0 and any other argument stores 1, replacing the
                        // initial 2.
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new GeoPoint();
                }
            } else {
                Object[] fields = {"", "", ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", fields);
            }
        } else {
            return this.initialized;
        }
    }

    static {
        GeoPoint point;
        point = new GeoPoint();
        DEFAULT_INSTANCE = point;
        ProtoMessage.registerDefaultInstance(GeoPoint.class, point);
    }

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
