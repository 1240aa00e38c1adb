package url.routing;

import aj.r_2;

import androidx.compose.ui.platform.t1_2;

import common.UrlConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import p6.b_2;

import qi.l_2;

import ri.j_2;

/**
 * Matches a rule's URL elements against the given path segments and collects the parameter values.
 */
public final class ParamMatcher extends j_2 implements l_2 {
    public final List<String> $segments;

    public ParamMatcher(List<String> list) {
        super(1);
        this.$segments = list;
    }

    @Override
    public final Object invoke(Object obj) {
        UrlEventMeta urlEventMeta = (UrlEventMeta) obj;
        b_2.p(urlEventMeta, "meta");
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
                    String decoded = t1_2.q(segments.get(i));
                    if (r_2.T(urlElement.value, UrlConstants.JSON_PARAM_MARKER)) {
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
                } else if (!b_2.k(urlElement.value, segments.get(i))) {
                    map = null;
                    break;
                }
                i = next;
            }
        }
        if (map == null) {
            return null;
        }
        return new gi.j_2<>(map, urlEventMeta.dispatchingScope);
    }
}
