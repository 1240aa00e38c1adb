/*
 * Function applied to an already opened HttpURLConnection: it sets the timeouts and request
 * headers stored at construction, then reads the whole response and parses it as a JSON object. No
 * request method is set, so the connection's default, GET, is used.
 */
package app.dalnenor.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

public final class HttpGetJson extends Lambda implements kotlin.jvm.functions.Function1 {

    public final int connectTimeout;

    public final Map<String, String> headers;

    public final int readTimeout;

    @Override
    public final Object invoke(Object connection) {
        try {
            HttpURLConnection conn = (HttpURLConnection) connection;
            Intrinsics.checkNotNullParameter(conn, "conn");
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            // Headers must be set before getInputStream connects; setRequestProperty replaces any
            // earlier value for the same key.
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // For HTTP error statuses such as 404, getInputStream throws an IOException, which
            // rethrow passes on unchanged.
            InputStream in = conn.getInputStream();
            Intrinsics.checkNotNullExpressionValue(in, "conn.inputStream");
            // The bytes are decoded as UTF-8, and a response that is not a JSON object throws
            // JSONException.
            return new JSONObject(new String(ByteStreamsKt.readBytes(in), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Both timeouts are in milliseconds.
     */
    public HttpGetJson(int connectTimeout, int readTimeout, Map<String, String> headers) {
        super(1);
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headers = headers;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
