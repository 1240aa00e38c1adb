/*
 * Event type sent to language observers; its one variant carries the newly chosen language,
 * compares by it, and prints as Language(languageKey=…).
 */
package app.uiconfig;

import app.action.Language;

public abstract class LanguageChangeEvent {
    public static final class LanguageChanged extends LanguageChangeEvent {
        public final Language languageKey;

        public LanguageChanged(Language language) {
            this.languageKey = language;
        }

        @Override
        public String toString() {
            return new StringBuilder("Language(languageKey=").append(this.languageKey).append(')').toString();
        }

        @Override
        public boolean equals(Object other) {
            // Language is an enum, so identity comparison is equality and two events for the same
            // language are equal.
            return this == other || (other instanceof LanguageChangeEvent.LanguageChanged && this.languageKey == ((LanguageChangeEvent.LanguageChanged) other).languageKey);
        }

        @Override
        public int hashCode() {
            return this.languageKey.hashCode();
        }
    }
}
