/*
 * Style holds fill and stroke values, a font name, a title, four floats and a zOrder, with bits
 * marking fill as 0x2 and stroke as 0x8 once they are set. The default instance is built from the
 * no-argument constructor, so it carries that constructor's values. StyleBuilder starts from that
 * instance.
 */
package face.model;

import java.util.Objects;

import app.message.j3;
import app.message.s1_2;
import app.message.x0_2;
import app.message.z2_2;

public final class Style
        extends s1_2
        implements z2_2 {
    private static final Style DEFAULT_INSTANCE;
    private x0_2 fill;
    private String fontName;
    private int bits;
    private x0_2 stroke;
    private String title;
    private float spacing;
    private float padding;
    private float margin;
    private float opacity;
    private int zOrder;

    /**
     * Defaults are set here rather than on the fields: both x0_2 fields become x0_2.b, both
     * strings are empty, spacing and padding are 0.25, margin is 0.5, opacity is 0.85 and zOrder
     * is 1.
     */
    public Style() {
        fill = x0_2.b;
        fontName = "";
        stroke = x0_2.b;
        title = "";
        spacing = 0.25f;
        padding = 0.25f;
        margin = 0.5f;
        opacity = 0.85f;
        zOrder = 1;
    }

    public static StyleBuilder newBuilder() {
        return (StyleBuilder) DEFAULT_INSTANCE.g();
    }

    public static Style getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int i, Object arg) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new j3(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new Style();
            case 4:
                return new StyleBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static void setFill(Style style, x0_2 fill) {
        // A null fill throws before bits changes, so this setter never marks bit 0x2 without
        // storing a value.
        style.fill = Objects.requireNonNull(fill);
        style.bits |= 0x2;
    }

    public static void setStroke(Style style, x0_2 stroke) {
        style.stroke = Objects.requireNonNull(stroke);
        style.bits |= 0x8;
    }

    static {
        Style ins = new Style();
        DEFAULT_INSTANCE = ins;
        s1_2.k(Style.class, ins);
    }
}
