/*
 * Common contract for polynomials: a degree and a BigInteger value.
 */
package gf2.polynomial;

import java.math.BigInteger;

public interface Polynomial {

    int degree();

    BigInteger value();
}
