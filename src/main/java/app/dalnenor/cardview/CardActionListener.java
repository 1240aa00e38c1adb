package app.dalnenor.cardview;

/**
 * Told by the card fields how far the user has typed: field 1 number, 2 expiry date; position is the count of digits
 * before the cursor (-1: none to show).
 */
public interface CardActionListener {
    /**
     * Two fields only: 1 number, 2 expiry.
     */
    void onCursorPositionChanged(int field, int position);
}
