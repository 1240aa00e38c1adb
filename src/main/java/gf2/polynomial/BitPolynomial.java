/*
 * Wraps one BigInteger as a Polynomial, with equality and hashing taken entirely from that value,
 * while degree reports a fixed 1 for every instance.
 */
package gf2.polynomial;

import java.math.BigInteger;

public final class BitPolynomial implements Polynomial {

    public final BigInteger value;

    public BitPolynomial(BigInteger value) {
        this.value = value;
    }

    @Override
    public final int degree() {
        return 1;
    }

    @Override
    public final BigInteger value() {
        return value;
    }

    /**
     * Only another BitPolynomial with an equal value matches, so a SparsePolynomial built over the
     * same base never equals it.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BitPolynomial)) return false;
        BitPolynomial other = (BitPolynomial) o;
        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
