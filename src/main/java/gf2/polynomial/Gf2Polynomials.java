/*
 * Builds sparse polynomials over the shared polyX base from a checked list of exponents, and
 * exposes two fixed BitPolynomial constants.
 */
package gf2.polynomial;

import java.math.BigInteger;

public abstract class Gf2Polynomials {

    public static final BitPolynomial polyX      = new BitPolynomial(BigInteger.valueOf(2));
    public static final BitPolynomial polyXPlusOne = new BitPolynomial(BigInteger.valueOf(3));

    /**
     * Requires a non-empty array that starts at 0 and strictly increases: {0, 1, 4} passes, {1, 2}
     * and {0, 3, 3} throw, and an empty array fails on exponents[0].
     */
    public static ExponentPolynomial fromExponents(int[] exponents) {
        if (exponents[0] != 0)
            throw new IllegalArgumentException("Irreducible polynomials in GF(2) must have constant term");

        for (int i = 1; i < exponents.length; ++i)
            if (exponents[i] <= exponents[i - 1])
                throw new IllegalArgumentException(
                        "Polynomial exponents must be montonically increasing");

        // For {0, 1, 4} the result's degree is 1 * 4 = 4, because SparsePolynomial multiplies
        // polyX's degree by the last exponent.
        return new SparsePolynomial(polyX, new ExponentArray(exponents));
    }
}
