/*
 * Builder for Style; both constructors give Style's default instance to n1_2 and ignore the c0_2
 * argument.
 */
package face.model;

import app.coroutines.c0_2;

import app.message.n1_2;

public final class StyleBuilder
        extends n1_2 {
    public StyleBuilder() {
        super(Style.getDefaultInstance());
    }

    // Overload that Style.m calls with null.
    public StyleBuilder(c0_2 unused) {
        super(Style.getDefaultInstance());
    }
}
