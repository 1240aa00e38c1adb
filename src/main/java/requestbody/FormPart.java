package requestbody;

/**
 * One part of a multipart form: field name, file name, content type and data.
 */
public final class FormPart {
    public final String name;
    public final String filename;
    public final String contentType;
    public final byte[] data;

    public FormPart(String name, String filename, String contentType, byte[] data) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.data = data;
    }

    /** An image part: a JPEG whose file name is its name. */
    public FormPart(String name, byte[] data) {
        // The name serves as both field name and file name. FormPart("photo", b) sends field
        // "photo" and file "photo" with type image/jpeg.
        this(name, name, "image/jpeg", data);
    }
}
