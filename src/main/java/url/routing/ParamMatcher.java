package url.routing;

import android.net.Uri;

import common.UrlConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches a rule's URL elements against the given path segments and collects the parameter values.
 */
public final class ParamMatcher extends Lambda implements Function1 {
    public final List<String> $segments;

    public ParamMatcher(List<String> list) {
        super(1);
        this.$segments = list;
    }

    @Override
    public final Object invoke(Object obj) {
        UrlEventMeta urlEventMeta = (UrlEventMeta) obj;
        Intrinsics.checkNotNullParameter(urlEventMeta, "meta");
        UrlRouter urlRouter = UrlRouter.INSTANCE;
        Map map = null;
        List<UrlElement> elements = urlEventMeta.elements;
        List<String> segments = this.$segments;
        if (elements.size() == segments.size()) {
            LinkedHashMap params = new LinkedHashMap();
            map = params;
            int size = segments.size();
            int i = 0;
            while (i < size) {
                int next = i + 1;
                UrlElement urlElement = elements.get(i);
                if (urlElement.isParameter) {
                    String decoded = Uri.decode(segments.get(i));
                    if (StringsKt.contains(urlElement.value, UrlConstants.JSON_PARAM_MARKER, false)) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(decoded);
                        } catch (JSONException unused) {
                        }
                        String name = urlElement.value;
                        if (json == null) {
                            map = null;
                            break;
                        }
                        params.put(name, json);
                    } else {
                        params.put(urlElement.value, decoded);
                    }
                } else if (!Intrinsics.areEqual(urlElement.value, segments.get(i))) {
                    map = null;
                    break;
                }
                i = next;
            }
        }
        if (map == null) {
            return null;
        }
        return new kotlin.Pair<>(map, urlEventMeta.dispatchingScope);
    }
}
