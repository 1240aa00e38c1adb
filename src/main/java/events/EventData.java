package events;

import common.UrlConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * An event the router built from a URL: rawUrl is the URL without the route prefix, path its first segment (the
 * command, e.g. "ui" or "set-title"), params the rule's decoded parameters and json the JSON parameter, if any.
 */
public final class EventData {
    public final String rawUrl;
    public final String path;
    public final Map<String, Object> params;
    public final JSONObject json;

    public EventData(String rawUrl, String path, Map<String, Object> params) {
        this.rawUrl = rawUrl;
        this.path = path;
        this.params = params;
        // The marker is read at construction, so a later change does not affect this event.
        Object value = params.get(UrlConstants.JSON_PARAM_MARKER);
        // Only a parsed JSONObject counts. A string or a missing value leaves json null.
        this.json = value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public String toString() {
        // json is left out because it is already in params.
        return "EventData(rawUrl=" + rawUrl + ", path=" + path + ", params=" + params + ')';
    }
}
