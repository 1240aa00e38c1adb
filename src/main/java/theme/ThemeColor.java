package theme;

/** A bar's colours (ARGB): its background and what is drawn on it (title, icons). */
public final class ThemeColor {
    /**
     * A long, so a 32-bit ARGB value such as 0xFF000000 stays positive.
     */
    public final long backgroundColor;
    public final long contentColor;

    public ThemeColor(long backgroundColor, long contentColor) {
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
    }
}
