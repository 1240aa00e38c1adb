package prefs;

import android.content.SharedPreferences;

/** Holder of the program's SharedPreferences, which the program's start sets; null until then. */
public final class PreferenceHolder {
    /**
     * Reading this before the start sets it gives null, not an exception.
     */
    public static SharedPreferences sharedPreferences;

    private PreferenceHolder() {
    }
}
