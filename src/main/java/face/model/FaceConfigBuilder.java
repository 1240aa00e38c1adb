/*
 * Typed builder for FaceConfig; both constructors pass FaceConfig's default instance to n1_2 and
 * never read the f_2 argument.
 */
package face.model;

import app.message.n1_2;

import p7.f_2;

public final class FaceConfigBuilder extends n1_2<FaceConfig, FaceConfigBuilder> {
    public FaceConfigBuilder() {
        super(FaceConfig.getDefaultInstance());
    }

    // Overload that FaceConfig.m calls with null.
    public FaceConfigBuilder(f_2 unused) {
        super(FaceConfig.getDefaultInstance());
    }
}
