/*
 * ContourSet keeps a single list of Contour messages, which grows through addContours. A shared
 * default instance is created in the static initializer and passed to s1_2.k. newBuilder casts
 * that instance's g() result to ContourSetBuilder, and m answers request codes in the same way as
 * Contour.m, with Contour.class in its case 2 array.
 */
package face.model;

import app.message.i3_2;
import app.message.j3;
import app.message.s1_2;
import app.message.z1_2;
import app.message.z2_2;

public final class ContourSet
        extends s1_2
        implements z2_2 {
    private static final ContourSet DEFAULT_INSTANCE;
    private z1_2 contours = i3_2.d;

    static {
        ContourSet ins = new ContourSet();
        DEFAULT_INSTANCE = ins;
        s1_2.k(ContourSet.class, ins);
    }

    public static void addContours(ContourSet contourSet, Contour contour) {
        z1_2 list = contourSet.contours;
        // A list whose e() returns false is replaced by list.a(capacity) before the add: capacity
        // is 10 when empty, otherwise double the size, so 5 elements give 10.
        if (!list.e()) {
            int size = list.size();
            contourSet.contours = list.a(size == 0 ? 10 : size + size);
        }
        contourSet.contours.add(contour);
    }

    public static ContourSetBuilder newBuilder() {
        return (ContourSetBuilder) DEFAULT_INSTANCE.g();
    }

    public static ContourSet getDefaultInstance() {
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
                return new j3(DEFAULT_INSTANCE, "", new Object[]{"", Contour.class});
            case 3:
                return new ContourSet();
            case 4:
                return new ContourSetBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
