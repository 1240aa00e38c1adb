/*
 * Message holding two ints, start and end, whose presence is tracked as bits 1 and 2 of bitFlags.
 * A shared empty instance is registered at class load, and newBuilder derives a RangeBuilder from
 * it. The static setters write straight into a given instance, setting the presence bit first and
 * then the value. dynamicMethod follows the same code dispatch as the sibling messages.
 */
package reports;

import app.message.MessageLayout;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class Range extends ProtoMessage implements ProtoMessageView {
    private static final Range DEFAULT_INSTANCE;
    private int bitFlags;
    private int start;
    private int end;
    private byte initialized;

    public Range() {
        // Starts at 2, unlike the 0 or 1 the setter branch of dynamicMethod stores.
        this.initialized = 2;
    }

    public static RangeBuilder newBuilder() {
        // The cast expects createBuilder to yield a RangeBuilder, the type that dynamicMethod's
        // builder branch creates.
        return (RangeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Method 1 reads the byte, 3 the layout, 4 a new Range, 5 a RangeBuilder, 6 the shared
        // instance; any other code sets the byte.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        return new RangeBuilder(null);
                    } else if (index != 5) {
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new Range();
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
        Range range;
        range = new Range();
        DEFAULT_INSTANCE = range;
        ProtoMessage.registerDefaultInstance(Range.class, range);
    }

    public static Range getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setStart(Range range, int value) {
        // OR-ing in 1 marks start as set without disturbing other bits; for example, flags 2
        // become 3.
        range.bitFlags = 1 | range.bitFlags;
        range.start = value;
    }

    public static void setEnd(Range range, int value) {
        // OR-ing in 2 marks end as set; flags 1 become 3 once both setters have run.
        range.bitFlags = 2 | range.bitFlags;
        range.end = value;
    }

    /**
     * Returns 0 when start was never set, the same as an explicit 0; only bitFlags tells the two
     * apart.
     */
    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }
}
