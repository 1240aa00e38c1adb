// STAND-IN (temporary) for the program's own app/uiconfig/ResourceManager.java, which another issue builds (its image
// cache needs classes not built yet). It holds only what is called before then: currentLanguage() (PaymentHelper,
// the inner tab titles) with the body of the real method, and the language observers with refresh(), as they are in
// the real file. Delete this file when app/uiconfig/ResourceManager.java leaves build-excludes.txt.
package app.uiconfig;

import app.action.Language;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import prefs.PreferenceHolder;

public final class ResourceManager {
    public static final ResourceManager INSTANCE = new ResourceManager();
    public static final ArrayList<WeakReference<LanguageObserver>> observers = new ArrayList<>();

    public static void refresh() {
        observers.removeIf(observer -> observer.get() == null);
    }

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
