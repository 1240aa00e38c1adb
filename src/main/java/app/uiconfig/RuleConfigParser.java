/*
 * Builds an EventConfig from the rules JSON, falling back to an empty config with empty strings
 * when rules is absent, empty or malformed. Each rule is converted by RuleParseFunction through
 * parseAll.
 */
package app.uiconfig;

import app.action.EventConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RuleConfigParser implements ConfigParser<EventConfig> {
    public static final RuleConfigParser INSTANCE = new RuleConfigParser();

    @Override
    public final EventConfig parse(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        try {
            // A missing or non-array "rules" makes getJSONArray throw, which lands in the catch
            // below. An array with no entries also gives the empty config.
            JSONArray rules = json.getJSONArray("rules");
            if (rules == null || rules.length() < 1) {
                return new EventConfig("", "", CollectionsKt.emptyList());
            }
            // callbackTrigger and jsonParameterKey default to empty strings when absent.
            String callbackTrigger = json.optString("callbackTrigger", "");
            String jsonParameterKey = json.optString("jsonParameterKey", "");
            // A rules element that is not an object makes parseAll throw JSONException, e.g.
            // [{"event":"a"}, 5] fails on index 1 and the whole config comes back empty.
            Iterable parsedRules = ConfigParser.ConfigListParser.parseAll(this, rules, new RuleParseFunction());
            Collection eventRules = new ArrayList();
            // parseAll already drops null rules, so this pass keeps the same elements in the same
            // order.
            for (Object obj : parsedRules) {
                if (obj != null) {
                    eventRules.add(obj);
                }
            }
            Intrinsics.checkNotNullExpressionValue(callbackTrigger, "callbackTrigger");
            Intrinsics.checkNotNullExpressionValue(jsonParameterKey, "jsonParameterKey");
            return new EventConfig(callbackTrigger, jsonParameterKey, (List) eventRules);
        } catch (JSONException e) {
            return new EventConfig("", "", CollectionsKt.emptyList());
        }
    }
}
