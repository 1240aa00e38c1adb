/*
 * Receiver that ResourceManager.applyLanguage notifies of each language change.
 */
package app.uiconfig;

public interface LanguageObserver {
    void onLanguageEvent(LanguageChangeEvent event);
}
