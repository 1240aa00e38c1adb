/*
 * Parses a card configuration JSON object into the set of supported card type names.
 */
package app.payment2;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardConfiguration {
    public final HashSet supportedCardTypes;

    public CardConfiguration() {
        this.supportedCardTypes = new HashSet();
    }

    public static CardConfiguration fromJson(JSONObject json) {
        // A null object is treated as empty, giving a configuration with no card types.
        if (json == null) {
            json = new JSONObject();
        }
        CardConfiguration configuration = new CardConfiguration();
        JSONArray cardTypes = json.optJSONArray("supportedCardTypes");
        if (cardTypes != null) {
            for (int i = 0; i < cardTypes.length(); i++) {
                // Non-string entries are stored in their string form, and duplicate names collapse
                // into one set entry.
                configuration.supportedCardTypes.add(cardTypes.optString(i, ""));
            }
        }
        json.optBoolean("collectDeviceData", false);
        return configuration;
    }
}
