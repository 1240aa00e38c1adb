/*
 * Immutable holder for a start and end offset, set once in the constructor.
 */
package app.dalnenor.cardview;

public final class OffsetPair
{
    public final int start;

    public final int end;

    public OffsetPair( int offsetStart, int offsetEnd )
    {
        start = offsetStart;
        end = offsetEnd;
    }
}
