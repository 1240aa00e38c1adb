package app.dalnenor.cardview;

/**
 * A card expiry date: month 1-12 and the four-digit year.
 */
public final class ExpiryDate {
    public final int month;
    public final int year;

    /**
     * No range check; callers keep month and year valid.
     */
    public ExpiryDate(int month, int year) {
        this.month = month;
        this.year = year;
    }
}
