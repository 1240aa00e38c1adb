package formatting;

/**
 * A reformatted field text, the typed characters that did not fit (handed on to the next field) and the cursor shift.
 */
public final class NewString {
    public final CharSequence text;
    public final CharSequence remainder;
    public final int cursor;

    /**
     * remainder is empty when everything fits. cursor is a shift, not a position.
     */
    public NewString(CharSequence text, CharSequence remainder, int cursor) {
        this.text = text;
        this.remainder = remainder;
        this.cursor = cursor;
    }
}
