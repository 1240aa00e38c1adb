package prefs;

import android.content.SharedPreferences;

/** The program's preferences (the code also calls it app.prefs.PreferenceHolder), set by the program's start. */
public final class PreferenceHolder {
    public static SharedPreferences sharedPreferences;

    private PreferenceHolder() {
    }
}
