package app.scan2;

// Luminance bytes of a camera frame with its width and height.
public final class LumaFrame {
    public final byte[] data;
    public final int width;
    public final int height;

    public LumaFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

}
