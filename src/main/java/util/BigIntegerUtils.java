package util;

import java.math.BigInteger;

public final class BigIntegerUtils
{
    static
    {
        BigInteger.valueOf(0);
    }

    public static BigInteger toBigInteger(byte[] buf, int offset, int len)
    {
        // Copy out the requested range when it isn't the whole buffer.
        if(offset != 0 || len != buf.length)
        {
            byte[] ar = new byte[len];
            System.arraycopy(buf, offset, ar, 0, len);
            buf = ar;
        }
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a set leading bit never
        // gives a negative value.
        return new BigInteger(1, buf);
    }
}
