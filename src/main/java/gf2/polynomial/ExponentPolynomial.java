/*
 * Extends Polynomial with access to the exponent set behind it.
 */
package gf2.polynomial;

public interface ExponentPolynomial extends Polynomial {

    ExponentArray getExponents();
}
