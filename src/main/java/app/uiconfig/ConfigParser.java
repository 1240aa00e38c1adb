package app.uiconfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Turns one JSON object into a config of type ResultConfig.
 */
public interface ConfigParser<ResultConfig> {
    ResultConfig parse(JSONObject jSONObject) throws JSONException;

    public final class ConfigListParser {
        /**
         * Maps each array element through parseItem and keeps the non-null results in array order.
         * An element that is not an object makes getJSONObject throw JSONException.
         */
        public static final <ResultConfig, Configuration> List<Configuration>
        parseAll(ConfigParser<ResultConfig> configParser, JSONArray jsonArray, Function1<? super JSONObject, ? extends Configuration> parseItem) throws JSONException {
            Intrinsics.checkNotNullParameter(configParser, "this");
            ArrayList result = new ArrayList();
            Iterator it = RangesKt.until(0, jsonArray.length()).iterator();
            while (it.hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(((IntIterator) it).nextInt());
                // A null result from parseItem drops that element instead of failing the whole
                // list.
                Object item = jsonObject != null ? parseItem.invoke(jsonObject) : null;
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }
    }
}
