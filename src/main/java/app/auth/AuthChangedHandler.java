package app.auth;

import java.util.Collections;

import app.bridge.WebMessageHandler;
import app.network.ApiClient;
import app.uiconfig.QrLevelUtils;
import events.EventData;
import prefs.PreferenceHolder;

/**
 * "auth-changed": the page's API token ("token") becomes the X-Api-Token header of later ApiClient requests and is
 * stored as AUTH_TOKEN, which the login checks read (empty: guest). A message without a string token changes nothing.
 */
public final class AuthChangedHandler {
    public static void handle(WebMessageHandler handler, EventData data) {
        // JSON messages carry the token in the body and others in the params; a missing key is not
        // a String and ends the handler.
        Object token = data.json != null ? data.json.opt("token") : data.params.get("token");
        if (!(token instanceof String)) {
            return;
        }
        // The header is set even when preferences are unavailable, so later requests send the
        // token although it is not stored.
        ApiClient.INSTANCE.addHeaders(Collections.singletonMap("X-Api-Token", (String) token));
        if (PreferenceHolder.sharedPreferences != null) {
            // apply() writes asynchronously; the in-memory value is updated at once.
            PreferenceHolder.sharedPreferences.edit().putString(QrLevelUtils.keyName(5), (String) token).apply();
        }
    }
}
