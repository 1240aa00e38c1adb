/*
 * Message holding two strings, first and second, with a shared empty instance registered at class
 * load. emptyInstance and getDefaultInstance return the same object. dynamicMethod answers the
 * runtime by code: the initialized byte, the layout, a new NamePair, a NamePairBuilder, or the
 * shared instance. Any other code records whether the argument was null in the initialized byte.
 */
package reports;

import app.message.MessageLayout;
import app.message.NamePairBuilder;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class NamePair extends ProtoMessage implements ProtoMessageView {
    private static final NamePair DEFAULT_INSTANCE;
    private int bitFlags;
    private byte initialized;
    private String first = "";
    private String second = "";

    public NamePair() {
        // Begins at 2, apart from the 0 or 1 that the setter branch of dynamicMethod stores later.
        this.initialized = 2;
    }

    public static NamePair emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NamePair getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // After the shift, index 0 reads the byte, 2 the layout, 3 a new pair, 4 a builder and 5
        // the shared instance.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        // The cast picks the NamePairBuilder constructor that takes an
                        // ExecutorProvider, and null is passed to it.
                        return new NamePairBuilder((common.ExecutorProvider) null);
                    } else if (index != 5) {
                        // Null stores 0 and anything else stores 1.
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new NamePair();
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
        NamePair pair;
        pair = new NamePair();
        DEFAULT_INSTANCE = pair;
        ProtoMessage.registerDefaultInstance(NamePair.class, pair);
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }
}
