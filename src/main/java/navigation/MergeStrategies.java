/*
 * Names the int merge-strategy codes for the rules' toString and gives a long mixing helper.
 */
package navigation;

public final class MergeStrategies {
    public static final String mergeStrategyName(int value) {
        if (value == 1) {
            return "APP_PREFERRED";
        } else if (value == 2) {
            return "REPLACE";
        } else {
            return "null";
        }
    }

    /**
     * Computes a*b + c + d with wrapping long arithmetic; for example, mix(2, 3, 4, 5) = 6 + 4 + 5
     * = 15.
     */
    public static final long mix(long a, long b, long c, long d) {
        return (a * b) + c + d;
    }
}
