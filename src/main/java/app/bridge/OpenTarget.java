package app.bridge;

/** What the "open" command opens: the program's settings screen or a web page in the browser. */
public enum OpenTarget {
    /**
     * Settings screen target.
     */
    SETTINGS,
    BROWSER
}
