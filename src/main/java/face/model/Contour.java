/*
 * Contour stores two float lists, xs and ys, and integer width, height, depth and order, with the
 * bits mask marking width as 1 and height as 2 once their setters run. The static helpers change
 * the instance passed as their first argument. A shared default instance built in the static
 * initializer backs newBuilder and getDefaultInstance.
 */
package face.model;

import app.message.j3;
import app.message.l1_2;
import app.message.p0;
import app.message.s1_2;
import app.message.w1_2;
import app.message.z2_2;

public final class Contour
        extends s1_2
        implements z2_2 {
    private static final Contour DEFAULT_INSTANCE;
    private int bits;
    private int height;
    private w1_2 ys = l1_2.d;
    private w1_2 xs = l1_2.d;
    private int width;
    private int depth;
    private int order;

    public static void addXs(Contour contour, float v) {
        w1_2 rList = contour.xs;
        // When the list's a flag is false, it is first replaced by l1_2.a(capacity) and then
        // appended to; capacity is 10 for an empty list, otherwise twice the size, so a size of 4
        // gives 8.
        if (!((p0) rList).a) {
            int size = ((l1_2) rList).c;
            contour.xs = ((l1_2) rList).a(size == 0 ? 10 : size + size);
        }
        ((l1_2) contour.xs).j(v);
    }

    public static void addYs(Contour contour, float v) {
        w1_2 rList = contour.ys;
        if (!((p0) rList).a) {
            int size = ((l1_2) rList).c;
            contour.ys = ((l1_2) rList).a(size == 0 ? 10 : size + size);
        }
        ((l1_2) contour.ys).j(v);
    }

    public static ContourBuilder newBuilder() {
        return (ContourBuilder) DEFAULT_INSTANCE.g();
    }

    public static Contour getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int i, Object arg) {
        // The code is shifted down by one: i=1 gives byte 1, i=3 a j3 over the default instance,
        // i=4 a fresh Contour, i=5 a builder and i=6 the default instance, while i=2 and any other
        // value give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new j3(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new Contour();
            case 4:
                return new ContourBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static void setHeight(Contour contour, int v) {
        contour.bits |= 2;
        contour.height = v;
    }

    public static void setWidth(Contour contour, int v) {
        contour.bits |= 1;
        contour.width = v;
    }

    static {
        Contour ins = new Contour();
        DEFAULT_INSTANCE = ins;
        s1_2.k(Contour.class, ins);
    }
}
