/*
 * Detector holds a label, a mode, counts and thresholds, a float weights list, a region, a
 * landmark ContourSet, and input size, level and stride values. Field initializers supply the
 * defaults, such as maxCount 10, threshold 0.5, minScore 0.05, inputSize 320, levels 4 and stride
 * 2, so the default instance from the static initializer carries them. setMode records its field
 * in bits as 2 and setLandmarks as 32.
 */
package face.model;

import java.util.Objects;

import app.message.j3;
import app.message.l1_2;
import app.message.o4_2;
import app.message.s1_2;
import app.message.w1_2;
import app.message.x0_2;
import app.message.z2_2;

public final class Detector
        extends s1_2
        implements z2_2 {
    private static final Detector DEFAULT_INSTANCE;
    private int bits;
    private String label = "";
    private x0_2 mode = x0_2.b;
    private int maxCount = 10;
    private float threshold = 0.5f;
    private float minScore = 0.05f;
    private w1_2 weights = l1_2.d;
    private int scale = 1;
    private o4_2 region_;
    private ContourSet landmarks_;
    private int inputSize = 320;
    private int levels = 4;
    private int stride = 2;

    static {
        Detector ins = new Detector();
        DEFAULT_INSTANCE = ins;
        s1_2.k(Detector.class, ins);
    }

    public static Detector getDefaultInstance() {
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
                return new j3(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new Detector();
            case 4:
                return new DetectorBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static void setMode(Detector detector, x0_2 mode) {
        // A null mode throws NullPointerException before bits or mode change.
        Objects.requireNonNull(mode);
        detector.bits |= 2;
        detector.mode = mode;
    }

    public static void setLandmarks(Detector detector, ContourSet contourSet) {
        // The set is stored exactly as passed, and bit 32 is added after the assignment.
        detector.landmarks_ = contourSet;
        detector.bits |= 32;
    }

    public static DetectorBuilder newBuilder() {
        return (DetectorBuilder) DEFAULT_INSTANCE.g();
    }
}
