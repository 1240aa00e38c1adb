/*
 * Message holding a summary, a title, an int kind and an enabled flag, with a shared empty
 * instance registered at class load. dynamicMethod hands the runtime the initialized byte, a
 * layout that includes ModeVerifier, a new Record, a RecordBuilder or the shared instance, and
 * otherwise records the initialized state. getKindValue turns the raw kind into its numbered
 * value.
 */
package reports;

import app.message.MessageLayout;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;
import app.message.RecordBuilder;

public final class Record extends ProtoMessage implements ProtoMessageView {
    private static final Record DEFAULT_INSTANCE;
    private int bitFlags;
    private String summary = "";
    private String title = "";
    private int kind;
    private boolean enabled;
    private byte initialized;

    public Record() {
        // 2 stands apart from the 0 and 1 that dynamicMethod's fallback branch stores.
        this.initialized = 2;
    }

    public static Record emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Record getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // After the shift, index 0 reads the byte, 2 the layout, 3 a new Record, 4 a builder and 5
        // the shared instance. A null argument on any other code stores 0, and a non-null one
        // stores 1.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        return new RecordBuilder(null);
                    } else if (index != 5) {
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new Record();
                }
            } else {
                // ModeVerifier in the layout accepts 0 through 3, the same kinds that getKindValue
                // maps to a nonzero value.
                Object[] fields = {"", "", "", ModeVerifier.INSTANCE, "", ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", fields);
            }
        } else {
            return this.initialized;
        }
    }

    static {
        Record record;
        record = new Record();
        DEFAULT_INSTANCE = record;
        ProtoMessage.registerDefaultInstance(Record.class, record);
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getTitle() {
        return this.title;
    }

    // Maps the stored kind to its enum number; unknown values count as 1.
    public final int getKindValue() {
        int kind;
        kind = this.kind;
        int result;
        // Kind 0 gives 1, 1 gives 2, 2 gives 3 and 3 gives 4. Any other kind, for example 7,
        // reaches 0 here and is lifted to 1 below, so it reads the same as kind 0.
        if (kind != 0) {
            result = 2;
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        result = 0;
                    } else {
                        result = 4;
                    }
                } else {
                    result = 3;
                }
            }
        } else {
            result = 1;
        }

        if (result == 0) {
            result = 1;
        }

        return result;
    }
}
