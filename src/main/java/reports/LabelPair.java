/*
 * Message holding a label and a description, with its shared empty instance registered with
 * ProtoMessage at class load. dynamicMethod is the runtime's single entry point: by code it
 * returns the initialized byte, the layout, a new LabelPair, a LabelPairBuilder or the shared
 * instance, or else records the initialized state. emptyInstance and getDefaultInstance return the
 * same object. Both strings start as "", so an unset pair reads empty text.
 */
package reports;

import app.message.LabelPairBuilder;
import app.message.MessageLayout;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class LabelPair extends ProtoMessage implements ProtoMessageView {
    private static final LabelPair DEFAULT_INSTANCE;
    private int bitFlags;
    private String description = "";
    private byte initialized;
    private String label = "";

    public LabelPair() {
        // 2 is distinct from the 0 and 1 that the fallback branch of dynamicMethod writes.
        this.initialized = 2;
    }

    public static LabelPair emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Method 1 reads the byte, 3 the layout, 4 a new instance, 5 a builder, 6 the shared one;
        // other codes reach the setter branch.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        return new LabelPairBuilder(null);
                    } else if (index != 5) {
                        // Null stores 0 and any non-null argument stores 1.
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new LabelPair();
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
        LabelPair pair;
        pair = new LabelPair();
        DEFAULT_INSTANCE = pair;
        ProtoMessage.registerDefaultInstance(LabelPair.class, pair);
    }

    public static LabelPair getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }
}
