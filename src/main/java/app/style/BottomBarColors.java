package app.style;

/** The colours (ARGB) of the bottom bar: its background, the badge dot, the items' normal and selected look. */
public final class BottomBarColors {
    /**
     * Stored as long, so an ARGB value with alpha above 0x7F stays positive: 0xFFFFFFFF is
     * 4294967295 here, not -1.
     */
    public final long backgroundColor;
    public final long dotColor;
    public final long normalColor;
    public final long selectedColor;

    public BottomBarColors(long backgroundColor, long dotColor, long normalColor, long selectedColor) {
        this.backgroundColor = backgroundColor;
        this.dotColor = dotColor;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }
}
