/*
 * Holds shared BigInteger constants and a guard that rejects candidate values below two.
 */
package numeric.prime;

import java.math.BigInteger;

public abstract class PrimeSupport
{
    public static final BigInteger ONE = BigInteger.valueOf( 1L );

    public static final BigInteger TWO = BigInteger.valueOf( 2L );

    static
    {
        // result is not used
        BigInteger.valueOf( 3L );
    }

    public static void checkCandidate( BigInteger candidate )
    {
        // A signum below 1 rejects zero and negatives, and a bit length below 2 rejects one,
        // leaving 2 as the smallest accepted value.
        if( ( candidate.signum() < 1 ) || ( candidate.bitLength() < 2 ) )
        {
            throw new IllegalArgumentException( "'candidate' must be non-null and >= 2" );
        }
    }

}
