/*
 * Lowercases the ASCII letters in a string and leaves every other character as it is. The static
 * block runs once, when the class loads.
 */
package util;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class AsciiUtils
{
    public static final int NONE;

    static
    {
        NONE = 0;
        // Looks up the line separator; the result is not kept.
        try
        {
            AccessController.doPrivileged(new PrivilegedAction<String>()
            {
                public String run()
                {
                    return System.getProperty("line.separator");
                }
            });
        }
        catch(Exception ignore)
        {
            // If the privileged lookup throws, formatting "%n" is tried instead, and any failure
            // there is swallowed too.
            try
            {
                String.format("%n");
            }
            catch(Exception ignore2)
            {
            }
        }
    }

    public static String toLowerAscii(String str)
    {
        final char[] cs = str.toCharArray();
        boolean changed = false;
        for(int i = 0; i != cs.length; i++)
        {
            final char c = cs[i];
            if('A' <= c && 'Z' >= c)
            {
                // Shifts by the fixed gap between the cases, so 'Q' (81) becomes 81 - 65 + 97 =
                // 113, which is 'q'. Other characters, including non-ASCII capitals, are left
                // alone.
                cs[i] = (char)(c - 'A' + 'a');
                changed = true;
            }
        }
        // When no letter changed, the original instance is returned rather than a copy. A null
        // input throws from toCharArray.
        return changed ? new String(cs) : str;
    }
}
