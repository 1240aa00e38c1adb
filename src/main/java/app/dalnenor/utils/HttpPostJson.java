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
     * Timeouts are in milliseconds: i is for connect and i2 is for read.
     */
    public HttpPostJson(int i, int i2, Map<String, String> map, RequestBody requestBody) {
        super(1);
        this.connectTimeout = i;
        this.readTimeout = i2;
        this.headers = map;
        this.body = requestBody;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            HttpURLConnection c = (HttpURLConnection) obj;
            Intrinsics.checkNotNullParameter(c, "conn");
            // The method must be set before getOutputStream opens the connection.
            c.setRequestMethod("POST");
            c.setConnectTimeout(this.connectTimeout);
            c.setReadTimeout(this.readTimeout);
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                c.setRequestProperty(header.getKey(), header.getValue());
            }
            RequestBody requestBody = body;
            // body must be a JsonBody; any other RequestBody fails this cast with
            // ClassCastException.
            c.setRequestProperty("Content-Type", ((RequestBody.JsonBody) requestBody).contentType);
            OutputStream outputStream = c.getOutputStream();
            // The writer uses the platform default charset, which is UTF-8 on Android.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            String jSONObject = ((RequestBody.JsonBody) requestBody).json.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject, "json.toString()");
            writer.write(jSONObject);
            // Flush and close before getInputStream so the whole body is sent before the response
            // is read.
            writer.flush();
            writer.close();
            outputStream.close();
            // HTTP error statuses throw IOException here instead of returning a body.
            InputStream in = c.getInputStream();
            Intrinsics.checkNotNullExpressionValue(in, "conn.inputStream");
            return new JSONObject(new String(ByteStreamsKt.readBytes(in), Charsets.UTF_8));
        } catch (Throwable thrown) {
            // Checked exceptions escape unchanged and undeclared.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
