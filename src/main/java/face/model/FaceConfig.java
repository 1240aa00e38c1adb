/*
 * FaceConfig pairs a Detector with a Style and marks each in bits, the detector as 1 and the style
 * as 2, when its setter runs. Unlike the other messages here, it passes its own types to s1_2 as
 * type arguments. The default instance from the static initializer backs newBuilder and
 * getDefaultInstance.
 */
package face.model;

import java.util.Objects;

import app.message.j3;
import app.message.s1_2;
import app.message.z2_2;

public final class FaceConfig
        extends s1_2<FaceConfig, FaceConfigBuilder> implements z2_2 {
    private static final FaceConfig DEFAULT_INSTANCE;
    private int bits;
    private Detector detector_;
    private Style style_;

    static {
        FaceConfig ins = new FaceConfig();
        DEFAULT_INSTANCE = ins;
        s1_2.k(FaceConfig.class, ins);
    }

    public static FaceConfigBuilder newBuilder() {
        return (FaceConfigBuilder) DEFAULT_INSTANCE.g();
    }

    public static FaceConfig getDefaultInstance() {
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
                return new j3(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new FaceConfig();
            case 4:
                return new FaceConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static void setDetector(FaceConfig faceConfig, Detector detector) {
        // requireNonNull runs before the assignment, so a null detector throws and leaves both
        // detector_ and bits unchanged.
        faceConfig.detector_ = Objects.requireNonNull(detector);
        faceConfig.bits |= 1;
    }

    public static void setStyle(FaceConfig faceConfig, Style style) {
        faceConfig.style_ = Objects.requireNonNull(style);
        faceConfig.bits |= 2;
    }
}
