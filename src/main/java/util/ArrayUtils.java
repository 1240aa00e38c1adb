package util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Static helpers for comparing, copying and hashing arrays, plus an iterator over an object array.
 */
public final class ArrayUtils
{
    /**
     * Null-tolerant content comparison: the same reference or two nulls are equal, and a null and
     * a non-null array never are.
     */
    public static boolean bytesEqual(byte[] arr1, byte[] arr2)
    {
        if(arr1 == arr2)
        {
            return true;
        }
        if(arr1 == null || arr2 == null)
        {
            return false;
        }
        if(arr1.length != arr2.length)
        {
            return false;
        }
        // Lengths already match here, so indexing arr2 within arr1's bounds cannot overrun.
        for(int ndx = 0; ndx != arr1.length; ++ndx)
        {
            if(arr1[ndx] != arr2[ndx])
            {
                return false;
            }
        }
        return true;
    }

    public static boolean intsEqual(int[] arr1, int[] arr2)
    {
        if(arr1 == arr2)
        {
            return true;
        }
        if(arr1 == null || arr2 == null)
        {
            return false;
        }
        if(arr1.length != arr2.length)
        {
            return false;
        }
        for(int ndx = 0; ndx != arr1.length; ++ndx)
        {
            if(arr1[ndx] != arr2[ndx])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new array with the same contents; null in gives null out.
     */
    public static byte[] copyBytes(byte[] bytes)
    {
        if(bytes == null)
        {
            return null;
        }
        int len = bytes.length;
        byte[] copy = new byte[len];
        System.arraycopy(bytes, 0, copy, 0, len);
        return copy;
    }

    /**
     * Generate a hash code for the first len elements of an int array, using the multiplier 257.
     *
     * @param intArray  an int array.
     * @param len       the number of leading elements to include.
     * @return          a hash code value for the int array, or 0 if it is null.
     */
    public static int hashInts(int[] intArray, int len)
    {
        if(null == intArray)
        {
            return 0;
        }

        int offset = 0;
        // Seeding with len + 1 makes the length part of the hash. For example, len 0 returns 1,
        // and len 2 starts from 3 before mixing.
        int hc = len + 1;
        // Walks from element len - 1 down to index 0. A len of zero or less skips the loop, and
        // len must not exceed the array length.
        while(--len >= 0)
        {
            hc = hc * 257 ^ intArray[offset + len];
        }
        return hc;
    }

    /**
     * Generate a hash code for the first len elements of a long array, using the multiplier 257.
     *
     * @param longArray  a long array.
     * @param len        the number of leading elements to include.
     * @return           a hash code value for the long array, or 0 if it is null.
     */
    public static int hashLongs(long[] longArray, int len)
    {
        if(null == longArray)
        {
            return 0;
        }

        int offset = 0;
        int hc = len + 1;
        while(--len >= 0)
        {
            long l = longArray[offset + len];
            // Each long is mixed in two rounds, low 32 bits first and then high 32 bits.
            hc = hc * 257 ^ (int)l;
            hc = hc * 257 ^ (int)(l >>> 32);
        }
        return hc;
    }

    /**
     * Iterates the array in index order and does not support removal. index is public, and callers
     * may move it.
     */
    public static final class ArrayIterator<T> implements Iterator<T>
    {
        public int index = 0;
        public final T[] array;

        public ArrayIterator(T[] array)
        {
            this.array = array;
        }

        @Override
        public final boolean hasNext()
        {
            return index < array.length;
        }

        @Override
        public final T next()
        {
            // Only exactly reaching the end raises NoSuchElementException; an index moved past the
            // end fails on the array access instead.
            if(index == array.length)
            {
                throw new NoSuchElementException("Out of elements: " + index);
            }
            return array[index++];
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException("Cannot remove element from an Array.");
        }
    }
}
