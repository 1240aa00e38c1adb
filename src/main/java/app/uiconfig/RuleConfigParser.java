package app.uiconfig;

import app.action.EventConfig;

import events.EventRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an event config from a callback trigger, a JSON parameter key and a list of URL event
 * rules.
 */
public final class RuleConfigParser implements ConfigParser<EventConfig> {
    public static final RuleConfigParser INSTANCE = new RuleConfigParser();

    @Override
    public final EventConfig parse(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        try {
            // A missing or non-array "rules" makes getJSONArray throw, which lands in the catch
            // below. An array with no entries also gives the empty config.
            JSONArray jSONArray = json.getJSONArray("rules");
            if (jSONArray == null || jSONArray.length() < 1) {
                return new EventConfig("", "", CollectionsKt.emptyList());
            }
            String optString = json.optString("callbackTrigger", "");
            String optString2 = json.optString("jsonParameterKey", "");
            // Rules whose parsing returned null are already dropped by parseAll. The loop below
            // filters nulls again.
            Iterable parseAll = ConfigParser.ConfigListParser.parseAll(this, jSONArray, new RuleParseFunction());
            Collection arrayList = new ArrayList();
            for (Object obj : parseAll) {
                if (((EventRule) obj) != null) {
                    arrayList.add(obj);
                }
            }
            Intrinsics.checkNotNullExpressionValue(optString, "callbackTrigger");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonParameterKey");
            return new EventConfig(optString, optString2, (List) arrayList);
        } catch (JSONException e2) {
            return new EventConfig("", "", CollectionsKt.emptyList());
        }
    }
}
