/*
 * Holds an int array of exponents as a value object: the constructor takes its own copy, equals
 * defers to ArrayUtils.intsEqual, and hashCode folds the elements from last to first.
 */
package gf2.polynomial;

import util.ArrayUtils;

public final class ExponentArray {

    public final int[] exponents;

    /**
     * Copying means later writes to the caller's array do not change this instance; a null
     * argument fails on exponents.length.
     */
    public ExponentArray(int[] exponents) {
        int[] copy = new int[exponents.length];
        System.arraycopy(exponents, 0, copy, 0, exponents.length);
        this.exponents = copy;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExponentArray)) return false;
        ExponentArray other = (ExponentArray) o;
        return ArrayUtils.intsEqual(exponents, other.exponents);
    }

    @Override
    public final int hashCode() {
        int[] array = this.exponents;
        if (array == null) return 0;
        // Seeded with length + 1, each step computes (257 * result) XOR element, since * binds
        // tighter than ^; for {0, 1}: 3, then 771 ^ 1 = 770, then 197890 ^ 0 = 197890.
        int result = array.length + 1;
        for (int i = array.length; --i >= 0;)
            result = 257 * result ^ array[i];
        return result;
    }
}
