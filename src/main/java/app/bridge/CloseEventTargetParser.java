/*
 * Maps a close-target name to a fixed integer code by exact, case-sensitive string comparison.
 */
package app.bridge;

import java.util.Objects;

public final class CloseEventTargetParser {

    /**
     * Returns the numeric code (1 to 6) of the CloseEventTarget constant with the given name.
     */
    public static int parseTarget(String target) {
        // A null name fails at once with NullPointerException before any comparison. An unknown
        // name, such as lowercase "all", falls through to IllegalArgumentException.
        Objects.requireNonNull(target, "Name is null");
        if (target.equals("ALL")) {
            return 1;
        } else if (target.equals("MODAL")) {
            return 2;
        } else if (target.equals("TO_ROOT")) {
            return 3;
        } else if (target.equals("AMOUNT")) {
            return 4;
        } else if (target.equals("REMAINING")) {
            return 5;
        } else if (target.equals("CURRENT")) {
            return 6;
        } else {
            throw new IllegalArgumentException("No enum constant jp.alverex.android.espwebappbase.receiver.CloseEventTarget.".concat(target));
        }
    }

}
