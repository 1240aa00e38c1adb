/*
 * Message holding a list of items, a count, a byte payload and a title, with a shared empty
 * instance registered at class load. parseFrom decodes a byte array into a new ReportList. It gets
 * the instance through dynamicMethod, merges the bytes with the codec SchemaRegistry picks for
 * that class, and freezes the result. It then checks the result with ProtoMessage.isInitialized.
 * Every decoding failure surfaces as InvalidMessageException, and anything else is rethrown
 * unchanged.
 */
package reports;

import java.io.IOException;
import java.util.List;

import app.message.ByteBlock;
import app.message.DecoderContext;
import app.message.ExtensionLookup;
import app.message.InvalidMessageException;
import app.message.MessageCodec;
import app.message.MessageLayout;
import app.message.MissingFieldsException;
import app.message.ProtoArrayList;
import app.message.ProtoList;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;
import app.message.SchemaRegistry;

public final class ReportList extends ProtoMessage<ReportList, ReportListBuilder>
        implements ProtoMessageView {
    private static final ReportList DEFAULT_INSTANCE;
    private int bitFlags;
    private ProtoList items;
    private int count;
    private byte initialized;
    private ByteBlock payload;
    private String title;

    public ReportList() {
        // 2 is distinct from the 0 and 1 that dynamicMethod's setter branch stores.
        this.initialized = 2;
        this.items = ProtoArrayList.EMPTY_LIST;
        this.title = "";
        this.payload = ByteBlock.EMPTY;
    }

    /**
     * The whole array, from offset 0 to data.length, is decoded, and registry is handed to the
     * DecoderContext. A null array throws NullPointerException at data.length, and the outer catch
     * passes it on unchanged.
     */
    public static ReportList parseFrom(byte[] data, ExtensionLookup registry) {
        try {
            ReportList instance = DEFAULT_INSTANCE;
            int offset = 0;
            int limit = data.length;
            // Parsing fills a fresh mutable instance, never the shared default one.
            ProtoMessage message = (ProtoMessage) instance.dynamicMethod(4, null);

            try {
                // The codec is chosen by the runtime class of the new instance, here ReportList.
                MessageCodec schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
                schema.mergeFrom(message, data, offset, offset + limit,
                        new DecoderContext(registry));
                // Merging and freezing act on the same instance. If memoizedHashCode is nonzero
                // afterward, a plain RuntimeException is thrown instead of the message being
                // returned.
                schema.makeImmutable(message);
                if (message.memoizedHashCode != 0) {
                    throw new RuntimeException();
                }
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IOException e) {
                if (e.getCause() instanceof InvalidMessageException) {
                    throw (InvalidMessageException) e.getCause();
                }
                throw new InvalidMessageException(e);
            } catch (IndexOutOfBoundsException e) {
                throw InvalidMessageException.truncatedMessage();
            }

            // A decoded message that fails the initialization check is not returned. It is
            // reported as InvalidMessageException carrying MissingFieldsException's message.
            if (!ProtoMessage.isInitialized(message, true)) {
                MissingFieldsException ume = new MissingFieldsException();
                throw new InvalidMessageException(ume.getMessage());
            }
            return (ReportList) message;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Method 1 reads the byte, 3 the layout, 4 a new ReportList (the one parseFrom uses), 5 a
        // builder and 6 the shared instance.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            this.initialized = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }

                        return DEFAULT_INSTANCE;
                    }

                    // This builder is made with the no-argument constructor, which seeds it from
                    // the default instance.
                    return new ReportListBuilder();
                } else {
                    return new ReportList();
                }
            } else {
                // The layout refers to the Settings message class and to StatusVerifier, which
                // accepts only 0, 1 and 2.
                Object[] fields = {"", "", Settings.class, "", StatusVerifier.INSTANCE, "", ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", fields);
            }
        } else {
            return this.initialized;
        }
    }

    static {
        ReportList report;
        report = new ReportList();
        DEFAULT_INSTANCE = report;
        ProtoMessage.registerDefaultInstance(ReportList.class, report);
    }

    public static ReportList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the stored list itself. A new or empty report gives the shared
     * ProtoArrayList.EMPTY_LIST.
     */
    public final List getItems() {
        return this.items;
    }
}
