package app.payment2;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardConfiguration {
    public final HashSet supportedCardTypes;

    public CardConfiguration() {
        this.supportedCardTypes = new HashSet();
    }

    /**
     * A null object is read as empty, giving an empty set of card types.
     */
    public static CardConfiguration fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        CardConfiguration cardConfiguration = new CardConfiguration();
        JSONArray optJSONArray = jSONObject.optJSONArray("supportedCardTypes");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Duplicate entries collapse in the set; null entries are stored as empty strings.
                cardConfiguration.supportedCardTypes.add(optJSONArray.optString(i, ""));
            }
        }
        jSONObject.optBoolean("collectDeviceData", false);
        return cardConfiguration;
    }
}
