/*
 * Builder for ContourSet; both constructors hand ContourSet's default instance to n1_2 and ignore
 * any argument.
 */
package face.model;

import ea.uo0;

import app.message.n1_2;

public final class ContourSetBuilder
        extends n1_2 {
    public ContourSetBuilder() {
        super(ContourSet.getDefaultInstance());
    }

    // Overload that ContourSet.m calls with null.
    public ContourSetBuilder(uo0 unused) {
        super(ContourSet.getDefaultInstance());
    }
}
