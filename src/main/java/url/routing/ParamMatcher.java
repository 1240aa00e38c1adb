/*
 * Tests one registered rule against a URL's path segments and, on a match, yields the captured
 * parameters together with the rule's dispatch scope. An instance is built once per lookup from
 * the split path and then invoked with each UrlEventMeta in turn. It returns a kotlin.Pair of a
 * LinkedHashMap and the rule's DispatchScope, or null when the rule does not fit.
 */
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
    public final List<String> segments;

    public ParamMatcher(List<String> segments) {
        super(1);
        this.segments = segments;
    }

    @Override
    public final Object invoke(Object arg) {
        UrlEventMeta meta = (UrlEventMeta) arg;
        Intrinsics.checkNotNullParameter(meta, "meta");
        Map result = null;
        List<UrlElement> elements = meta.elements;
        // Segment and element counts must be equal, so rule "a/:b" never matches "a/1/2"; on a
        // count mismatch result stays null.
        if (elements.size() == segments.size()) {
            LinkedHashMap params = new LinkedHashMap();
            result = params;
            int size = segments.size();
            int i = 0;
            while (i < size) {
                int next = i + 1;
                UrlElement urlElement = elements.get(i);
                // For elements [user literal, id parameter] and segments [user, 42], position 0 is
                // compared literally and position 1 stores the percent-decoded "42" under key
                // "id".
                if (urlElement.isParameter) {
                    String decoded = Uri.decode(segments.get(i));
                    // A parameter whose name contains UrlConstants.JSON_PARAM_MARKER is stored as
                    // a parsed JSONObject instead of a String.
                    if (StringsKt.contains(urlElement.value, UrlConstants.JSON_PARAM_MARKER, false)) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(decoded);
                        } catch (JSONException unused) {
                        }
                        String name = urlElement.value;
                        // A segment that fails to parse as JSON rejects the whole rule rather than
                        // leaving a partial map.
                        if (json == null) {
                            result = null;
                            break;
                        }
                        params.put(name, json);
                    } else {
                        params.put(urlElement.value, decoded);
                    }
                } else if (!Intrinsics.areEqual(urlElement.value, segments.get(i))) {
                    result = null;
                    break;
                }
                i = next;
            }
        }
        if (result == null) {
            return null;
        }
        return new kotlin.Pair<>(result, meta.dispatchingScope);
    }
}
