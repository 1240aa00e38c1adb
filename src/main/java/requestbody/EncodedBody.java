package requestbody;

/**
 * A request body ready to send: its Content-Type and bytes.
 */
public final class EncodedBody {
    public final String contentType;
    public final byte[] bytes;

    /**
     * The array is kept as given, not copied.
     */
    public EncodedBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
