/*
 * Turns int-coded status bar styles and player states into their constant names for display, e.g.
 * playerStateName(5) gives "OPENED".
 */
package navigation;

public final class DisplayNames {
    /**
     * Only 1 and 2 have names; 0, negative values and every other code give the text "null", not a
     * null reference.
     */
    public static final String statusBarStyleName(int value) {
        if (value == 1) {
            return "LIGHT_CONTENT";
        } else if (value == 2) {
            return "DEFAULT";
        } else {
            return "null";
        }
    }

    /**
     * Codes 1 to 8 follow the order of states above; anything outside that range, such as 0 or 9,
     * yields "null".
     */
    public static final String playerStateName(int value) {
        if (value == 1) {
            return "UNINITIALIZED";
        } else if (value == 2) {
            return "INITIALIZED";
        } else if (value == 3) {
            return "GET_SURFACE";
        } else if (value == 4) {
            return "OPENING";
        } else if (value == 5) {
            return "OPENED";
        } else if (value == 6) {
            return "CLOSED";
        } else if (value == 7) {
            return "RELEASING";
        } else if (value == 8) {
            return "RELEASED";
        } else {
            return "null";
        }
    }
}
