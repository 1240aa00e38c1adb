package logging;

import android.util.Log;

/**
 * The program's one logging object: a tag, a message, an android.util.Log priority and an error flag.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        log(tag, message, Log.DEBUG, false, 0);
    }

    /** The default-argument form: bit 4 of mask takes the default priority, bit 8 the default error flag. */
    public static void log(String tag, String message, int priority, boolean isError, int mask) {
        if ((mask & 4) != 0) {
            priority = Log.DEBUG;
        }
        if ((mask & 8) != 0) {
            isError = false;
        }
        // isError wins over priority. log(t, m, Log.INFO, true, 0) prints at ERROR, and mask 12
        // prints at DEBUG with no error.
        Log.println(isError ? Log.ERROR : priority, tag, message);
    }
}
