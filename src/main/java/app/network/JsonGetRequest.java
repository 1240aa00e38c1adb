/*
 * Runs a request on the HttpURLConnection passed to invoke. It applies the per-request and shared
 * default headers and the timeouts, reads the whole response as UTF-8 and parses it into a
 * JSONObject wrapped in HttpResult.Success. No method is set here, so unless the caller set one,
 * the connection's default GET applies.
 */
package app.network;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class JsonGetRequest extends Lambda implements Function1 {
    public final Map<String, String> headers;
    public final int connectTimeout;
    public final int readTimeout;

    public JsonGetRequest(Map<String, String> headers, int connectTimeout, int readTimeout) {
        super(1);
        this.headers = headers;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public final Object invoke(Object connection) {
        try {
            HttpURLConnection conn = (HttpURLConnection) connection;
            Intrinsics.checkNotNullParameter(conn, "conn");
            LinkedHashMap<String, String> defaultHeaders;
            synchronized (ApiClient.defaultHeadersLock) {
                defaultHeaders = ApiClient.defaultHeaders;
            }
            // plus lets the second map win on duplicate keys, so a default header replaces a
            // per-request header with the same name.
            Map<String, String> headerFields = MapsKt.plus(headers, defaultHeaders);
            for (Map.Entry<String, String> entry : headerFields.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Both timeouts are in milliseconds and must be set before getInputStream opens the
            // connection.
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // For an error status HttpURLConnection throws here, so only successful responses
            // reach the parser.
            InputStream stream = conn.getInputStream();
            Intrinsics.checkNotNullExpressionValue(stream, "conn.inputStream");
            String readText = new String(ByteStreamsKt.readBytes(stream), Charsets.UTF_8);
            // A body that is not a JSON object throws JSONException, which also passes out through
            // sneakyThrow.
            JSONObject jsonObj = new JSONObject(readText);
            return new HttpResult.Success(jsonObj);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // It is declared to return RuntimeException so that callers can write throw
        // sneakyThrow(...); it never returns normally.
        throw (T) thrown;
    }
}
