/*
 * Wraps one icon reference string; the subclass tells whether it names an image or a font icon,
 * and the value is kept unchanged.
 */
package app.uiconfig;

public abstract class IconSource {
    public final String value;

    public IconSource(String str) {
        this.value = str;
    }

    public static final class ImageIconSource extends IconSource {
        public ImageIconSource(String str) {
            super(str);
        }
    }

    public static final class FontIconSource extends IconSource {
        public FontIconSource(String str) {
            super(str);
        }
    }
}
