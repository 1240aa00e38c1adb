// STAND-IN (temporary) for the program's own app/uiconfig/ResourceManager.java, which another issue builds (its image
// cache needs classes not built yet). It holds only currentLanguage(), which PaymentHelper calls, with the body of the
// real method, so that payments run before then. Delete this file when app/uiconfig/ResourceManager.java leaves
// build-excludes.txt.
package app.uiconfig;

import app.action.Language;

import prefs.PreferenceHolder;

public final class ResourceManager {
    public static final ResourceManager INSTANCE = new ResourceManager();

    public final Language currentLanguage() {
        Language language;
        String string = "JA";
        if (PreferenceHolder.sharedPreferences != null) {
            string = PreferenceHolder.sharedPreferences.getString("LANGUAGE", "JA");
        }
        if (string == null) {
            string = "JA";
        }
        try {
            language = Language.valueOf(string);
        } catch (IllegalArgumentException e) {
            language = Language.JA;
        }
        return language;
    }
}
