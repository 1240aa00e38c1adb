/*
 * Pairs a base Polynomial with an ExponentArray, taking its value from the base and its degree
 * from the base degree times the last exponent.
 */
package gf2.polynomial;

import java.math.BigInteger;

public final class SparsePolynomial implements ExponentPolynomial {

    public final Polynomial base;
    public final ExponentArray exponents;

    public SparsePolynomial(Polynomial base, ExponentArray exponents) {
        this.base = base;
        this.exponents = exponents;
    }

    @Override
    public final ExponentArray getExponents() {
        return this.exponents;
    }

    @Override
    public final int degree() {
        // Treats the last element as the highest exponent, which holds for arrays checked by
        // fromExponents; an empty array throws here.
        return base.degree() * exponents.exponents[exponents.exponents.length - 1];
    }

    @Override
    public final BigInteger value() {
        return base.value();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SparsePolynomial)) return false;
        SparsePolynomial other = (SparsePolynomial) o;
        return base.equals(other.base)
                    && exponents.equals(other.exponents);
    }

    @Override
    public final int hashCode() {
        // Rotating the exponent hash by 16 bits moves its low bits into the high half before the
        // XOR, and both parts come from the fields equals compares.
        return base.hashCode()
            ^ Integer.rotateLeft(exponents.hashCode(), 16);
    }
}
