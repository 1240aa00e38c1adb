package resource;

import android.content.res.Resources;

/**
 * Holder of the application's Resources, which the program's start sets; readers throw "Not inited yet." while it is
 * null.
 */
public final class AppResources {
    public static Resources resources;

    private AppResources() {
    }

    public static String getString(int id) {
        // This gives a clear message instead of a NullPointerException when read before the start
        // sets resources.
        if (resources == null) {
            throw new IllegalStateException("Not inited yet.");
        }
        return resources.getString(id);
    }
}
