/*
 * Function that sends a JSON POST over an already opened HttpURLConnection and parses the reply as
 * a JSON object. The constructor stores the timeouts, headers and body; invoke configures the
 * connection, writes the body's JSON text, closes the output, then reads the whole response. body
 * must be a RequestBody.JsonBody, since invoke casts it and any other subtype throws
 * ClassCastException.
 */
package app.dalnenor.utils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

public final class HttpPostJson extends Lambda implements kotlin.jvm.functions.Function1 {
    public final int connectTimeout;

    public final Map<String, String> headers;

    public final RequestBody body;

    public final int readTimeout;

    /**
     * Timeouts are in milliseconds: connectTimeout is for connect and readTimeout is for read.
     */
    public HttpPostJson(int connectTimeout, int readTimeout, Map<String, String> headers, RequestBody body) {
        super(1);
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final Object invoke(Object connection) {
        try {
            HttpURLConnection conn = (HttpURLConnection) connection;
            Intrinsics.checkNotNullParameter(conn, "conn");
            // Method, timeouts and headers are set before getOutputStream, because once the
            // connection is made, setting them throws IllegalStateException.
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the header loop, so it replaces any Content-Type the headers map carries.
            conn.setRequestProperty("Content-Type", ((RequestBody.JsonBody) body).contentType);
            OutputStream outputStream = conn.getOutputStream();
            // OutputStreamWriter uses the platform default charset, which on Android is UTF-8,
            // matching the charset named in the content type.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            String json = ((RequestBody.JsonBody) body).json.toString();
            Intrinsics.checkNotNullExpressionValue(json, "json.toString()");
            writer.write(json);
            writer.flush();
            // Closing the writer finishes the request body so the response can then be read.
            writer.close();
            outputStream.close();
            InputStream in = conn.getInputStream();
            Intrinsics.checkNotNullExpressionValue(in, "conn.inputStream");
            return new JSONObject(new String(ByteStreamsKt.readBytes(in), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
