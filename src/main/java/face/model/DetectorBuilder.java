/*
 * Builder for Detector; both constructors give Detector's default instance to n1_2, never reading
 * the argument.
 */
package face.model;

import app.util.k_2;

import app.message.n1_2;

public final class DetectorBuilder extends n1_2 {
    public DetectorBuilder() {
        super(Detector.getDefaultInstance());
    }

    // Overload that Detector.m calls with null.
    public DetectorBuilder(k_2 unused) {
        super(Detector.getDefaultInstance());
    }
}
