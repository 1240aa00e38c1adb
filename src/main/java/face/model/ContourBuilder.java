/*
 * Builder for Contour; both constructors pass Contour's default instance to n1_2 and ignore any
 * argument.
 */
package face.model;

import c2.c_2;

import app.message.n1_2;

public final class ContourBuilder extends n1_2 {
    public ContourBuilder() {
        super(Contour.getDefaultInstance());
    }

    // Overload that Contour.m calls with null.
    public ContourBuilder(c_2 unused) {
        super(Contour.getDefaultInstance());
    }
}
