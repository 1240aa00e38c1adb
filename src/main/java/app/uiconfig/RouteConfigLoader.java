/*
 * Loads versioned JSON configuration and prefers a remote copy only when it is newer.
 * fetchRemoteConfig performs the GET and yields an empty object on failure; loadConfig compares
 * that object's version with a locally saved copy, parses whichever wins, and saves a winning
 * remote copy so it becomes the local one next time. Listeners are kept in a static list without
 * duplicates, and cachedConfig is shared static state.
 */
package app.uiconfig;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import app.network.ApiClient;
import app.network.HttpResult;
import app.network.JsonGetRequest;
import app.network.QueryEncoder;

import kotlin.io.ByteStreamsKt;

import navigation.UIConfig;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import config.AppConfig;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class RouteConfigLoader {
    public static final RouteConfigLoader instance = new RouteConfigLoader();
    public static final CoroutineScope dispatcher = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public static UIConfig cachedConfig = new UIConfig();
    public static final ArrayList<ConfigChangeListener> listeners = new ArrayList();

    public static final JSONObject fetchRemoteConfig(String urlString) {
        JSONObject json;
        Intrinsics.checkNotNullParameter(urlString, "url");
        // The query string joins every AppConfig.defaultQuery entry, formatted by QueryEncoder,
        // with &; a limit of -1 truncates nothing, so the ... marker never appears.
        HttpResult result = ApiClient.INSTANCE.execute(urlString + "?" + CollectionsKt.joinToString(AppConfig.defaultQuery.entrySet(), "&", "", "", -1, "...", QueryEncoder.INSTANCE), new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        if (result instanceof HttpResult.Failure) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("error when fetching config data. url=");
            messageBuilder.append(urlString);
            messageBuilder.append(", message=");
            messageBuilder.append(((HttpResult.Failure) result).error.message);
            Logger.log("l", messageBuilder.toString(), 0, false, 12);

            // A failed fetch gives an empty object, whose missing version makes loadConfig keep
            // the local config.
            json = new JSONObject();
        } else if (result instanceof HttpResult.Success) {
            json = ((HttpResult.Success) result).json;
        } else {
            // Reached only if HttpResult has a variant other than Failure or Success.
            throw new IllegalStateException();
        }

        return json;
    }

    public static final <T> Pair<T, Boolean> loadConfig(JSONObject json, String localJSONFilename, ConfigParser<T> parser, Context context) {
        try {
            RouteConfigLoader routeConfigLoader = instance;
            // A missing remote version yields an empty string, which skips the comparison and uses
            // the local config.
            String remoteVersion = json.optString("version", "");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(localJSONFilename, "localJSONFilename");
            Objects.requireNonNull(AppConfig.instance);
            JSONObject localJson;
            try {
                // A copy saved by an earlier update in app storage takes precedence over the
                // bundled asset of the same name.
                FileInputStream inputStream = context.openFileInput(localJSONFilename);
                Intrinsics.checkNotNullExpressionValue(inputStream, "inputStream");
                // Malformed JSON in the saved copy is not caught by the handler below and
                // propagates out of loadConfig.
                localJson = routeConfigLoader.readJson(inputStream);
            } catch (FileNotFoundException e) {
                try {
                    InputStream open = context.getAssets().open(localJSONFilename);
                    Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(localJSONFilename)");
                    localJson = routeConfigLoader.readJson(open);
                } catch (Exception e2) {
                    if (AppConfig.instance.isDebug()) {
                        e2.printStackTrace();
                    }
                    // Any failure reading the asset, including its absence, leaves an empty local
                    // object.
                    localJson = new JSONObject();
                }
            }
            // An empty local object counts as version 1.0.0, so a remote 1.0.1 or higher still
            // wins.
            String localVersion = localJson.optString("version", "1.0.0");
            Intrinsics.checkNotNullExpressionValue(remoteVersion, "remoteVersion");
            if (remoteVersion.length() > 0) {
                Intrinsics.checkNotNullExpressionValue(localVersion, "localVersion");
                // Splits on dots and skips non-numeric parts, e.g. 1.2.beta gives [1, 2], which
                // has too few parts to compare.
                Iterable localParts = StringsKt.split(localVersion, new String[]{"."}, false, 0);
                ArrayList localNumbers = new ArrayList();
                for (String part : (Iterable<String>) localParts) {
                    Integer number = null;
                    try {
                        number = Integer.parseInt(part);
                    } catch (NumberFormatException ignored) {
                        // parts that are not numbers are skipped
                    }
                    if (number != null) {
                        localNumbers.add(number);
                    }
                }
                Iterable remoteParts = StringsKt.split(remoteVersion, new String[]{"."}, false, 0);
                ArrayList remoteNumbers = new ArrayList();
                for (String part : (Iterable<String>) remoteParts) {
                    Integer number = null;
                    try {
                        number = Integer.parseInt(part);
                    } catch (NumberFormatException ignored) {
                        // parts that are not numbers are skipped
                    }
                    if (number != null) {
                        remoteNumbers.add(number);
                    }
                }
                // update only when the first differing part of the remote version is higher
                boolean shouldUpdate = false;
                // Both versions need exactly three numeric parts, otherwise the local config is
                // kept. Parts are compared left to right and the first difference decides, e.g.
                // remote 1.10.0 against local 1.9.5 updates since 10 > 9, while equal versions do
                // not.
                if (localNumbers.size() == 3 && remoteNumbers.size() == 3) {
                    Iterable versionPairs = CollectionsKt.zip(remoteNumbers, localNumbers);
                    for (Object item : versionPairs) {
                        Pair currentPair = (Pair) item;
                        Number remotePart = (Number) currentPair.getFirst();
                        Number localPart = (Number) currentPair.getSecond();
                        if (remotePart.intValue() > localPart.intValue()) {
                            shouldUpdate = true;
                            break;
                        }
                        if (remotePart.intValue() < localPart.intValue()) {
                            break;
                        }
                    }
                }
                if (shouldUpdate) {
                    // Parsing before saving means a parse failure leaves the saved copy untouched
                    // and propagates.
                    T remoteConfig = parser.parse(json);
                    try {
                        // Overwriting the saved copy makes its version equal the remote one, so
                        // the next call keeps it unless a newer version arrives. A
                        // FileNotFoundException here is swallowed and the parsed remote config is
                        // still returned.
                        FileOutputStream outputStream = context.openFileOutput(localJSONFilename, Context.MODE_PRIVATE);
                        String jsonText = json.toString();
                        Intrinsics.checkNotNullExpressionValue(jsonText, "json.toString()");
                        byte[] bytes = jsonText.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        outputStream.write(bytes);
                        outputStream.close();
                    } catch (FileNotFoundException fileNotFoundException) {
                        if (AppConfig.instance.isDebug()) {
                            fileNotFoundException.printStackTrace();
                        }
                    }
                    // TRUE tells the caller that the remote JSON was used.
                    return new Pair<T, Boolean>(remoteConfig, Boolean.TRUE);
                }
            }

            // FALSE marks the local copy, used when the remote version is missing, malformed or
            // not newer.
            return new Pair<T, Boolean>(parser.parse(localJson), Boolean.FALSE);
        } catch (Throwable th) {
            // The original exception, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it. Malformed JSON throws JSONException.
     */
    public final JSONObject readJson(InputStream stream) throws JSONException, IOException {
        try (stream) {
            return new JSONObject(new String(ByteStreamsKt.readBytes(stream), Charsets.UTF_8));
        }
    }

    public final void registerListener(ConfigChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Membership uses equals, so registering the same listener twice only logs it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        } else {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("already registered: ");
            messageBuilder.append(listener);
            Logger.log("l", Intrinsics.stringPlus("registerRouteConfigChangeListener(): ", messageBuilder.toString()), 0, false, 12);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as its own type.
        throw (T) thrown;
    }

    public static final class LookupOrderHolder {
        public static final int[] lookupOrder;

        static {
            // One slot per merge strategy (2). Index 0 maps to 2, index 1
            // maps to 1, and any other index stays 0.
            int[] table = new int[2];
            table[1] = 1;
            table[0] = 2;
            lookupOrder = table;
        }
    }
}
