package app.dalnenor.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

/**
 * Applies the timeouts and headers, sends the default GET request, and parses the whole response
 * as a UTF-8 JSON object.
 */
public final class HttpGetJson extends Lambda implements kotlin.jvm.functions.Function1 {

    public final int connectTimeout;

    public final Map<String, String> headers;

    public final int readTimeout;

    @Override
    public final Object invoke(Object obj) {
        try {
            HttpURLConnection c = (HttpURLConnection) obj;
            Intrinsics.checkNotNullParameter(c, "conn");
            // Both timeouts are in milliseconds, and zero means wait without limit.
            c.setConnectTimeout(this.connectTimeout);
            c.setReadTimeout(this.readTimeout);
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                c.setRequestProperty(header.getKey(), header.getValue());
            }
            // getInputStream sends the request; HTTP error statuses throw IOException here instead
            // of returning a body.
            InputStream in = c.getInputStream();
            Intrinsics.checkNotNullExpressionValue(in, "conn.inputStream");
            return new JSONObject(new String(ByteStreamsKt.readBytes(in), Charsets.UTF_8));
        } catch (Throwable thrown) {
            // Checked exceptions escape unchanged and undeclared.
            throw rethrow(thrown);
        }
    }

    /**
     * i is the connect timeout and i2 is the read timeout.
     */
    public HttpGetJson(int i, int i2, Map<String, String> map) {
        super(1);
        this.connectTimeout = i;
        this.readTimeout = i2;
        this.headers = map;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
