package app.network;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import requestbody.RequestBody;

/**
 * The program's HTTP client: runs a request block on a connection and turns any failure into
 * HttpResult.Failure; holds the default headers every request sends.
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Held by addHeaders around its copy-merge-replace, so two concurrent calls cannot drop each
     * other's headers.
     */
    public static final Object defaultHeadersLock = new Object();
    // Replaced, never changed in place, so a reader holding the old map is not disturbed.
    public static LinkedHashMap<String, String> defaultHeaders = new LinkedHashMap<>();
    /**
     * Uploads run one at a time in the order they are submitted. The daemon thread does not keep
     * the process alive for a pending upload.
     */
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ApiClient-upload");
        thread.setDaemon(true);
        return thread;
    });

    private ApiClient() {
    }

    public final HttpResult execute(String url, Function1<? super HttpURLConnection, ? extends HttpResult> block) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            return block.invoke(conn);
        } catch (Throwable thrown) {
            // -1 stands for no status, kept when no connection was opened or reading the status
            // throws as well.
            int code = -1;
            try {
                // The status of a response that was received (e.g. 500); none when the connection failed.
                code = conn == null ? -1 : conn.getResponseCode();
            } catch (Throwable ignored) {
            }
            // getMessage may be null, and String.valueOf turns that into the text "null".
            return new HttpResult.Failure(new HttpClientError(code, String.valueOf(thrown.getMessage())));
        } finally {
            if (conn != null) {
                // This runs on success and failure alike, after the catch block has read the
                // status.
                conn.disconnect();
            }
        }
    }

    public final void addHeaders(Map<String, String> headers) {
        synchronized (defaultHeadersLock) {
            // A header already present is overwritten but keeps its first insertion position, and
            // new keys go after the existing ones.
            LinkedHashMap<String, String> merged = new LinkedHashMap<>(defaultHeaders);
            merged.putAll(headers);
            defaultHeaders = merged;
        }
    }

    /** POSTs the body on a background thread and hands the result to the callback there. */
    public static void upload(String url, RequestBody body, Function1<? super HttpResult, Unit> callback) {
        // No extra headers here, and 10000 for each of the dispatcher's two limits.
        uploads.execute(new ResultDispatcher(url, MapsKt.emptyMap(), body, 10000, 10000, callback));
    }
}
