/*
 * Sends a POST whose body is built from a RequestBody, either JSON text or multipart form data,
 * over the HttpURLConnection passed to invoke. It merges the per-request and shared default
 * headers and encodes the whole body in memory as an EncodedBody. It then sets the headers,
 * method, output mode and timeouts and writes the bytes. Finally it reads the response as UTF-8
 * and parses it into a JSONObject wrapped in HttpResult.Success. Any failure is rethrown unchanged
 * through sneakyThrow.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONObject;

import requestbody.EncodedBody;
import requestbody.FormPart;
import requestbody.RequestBody;

public final class MultipartPostRequest extends Lambda implements Function1 {
    public final Map<String, String> headers;
    public final RequestBody body;
    public final int connectTimeout;
    public final int readTimeout;

    public MultipartPostRequest(Map<String, String> headers, RequestBody body, int connectTimeout, int readTimeout) {
        super(1);
        this.headers = headers;
        this.body = body;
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
            // plus lets the second map win, so a default header overrides a per-request header
            // with the same name.
            Map<String, String> headerFields = MapsKt.plus(headers, defaultHeaders);
            // body
            Objects.requireNonNull(body);
            String contentType;
            byte[] payload;
            // An Unsupported body ends the call with an exception before the connection is
            // touched.
            if (body instanceof RequestBody.Unsupported) {
                throw null;
            }
            if (body instanceof RequestBody.Json) {
                String json = ((RequestBody.Json) body).json.toString();
                Intrinsics.checkNotNullExpressionValue(json, "json.toString()");
                byte[] jsonBytes = json.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(jsonBytes, "this as java.lang.String).getBytes(charset)");
                // JSON bodies are sent as the UTF-8 bytes of the object's toString text.
                contentType = "application/json;charset=utf-8";
                payload = jsonBytes;
            } else {
                if (!(body instanceof RequestBody.Multipart)) {
                    throw new NoWhenBranchMatchedException();
                }
                // The boundary is the current time in milliseconds written as decimal digits; for
                // example, boundary 12345 gives the header multipart/form-data; boundary=12345.
                String boundary = String.valueOf(System.currentTimeMillis());
                contentType = "multipart/form-data; boundary=" + boundary;
                List<FormPart> parts = ((RequestBody.Multipart) body).parts;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                Iterator<FormPart> iterator = parts.iterator();
                while (iterator.hasNext()) {
                    FormPart attachment = iterator.next();
                    // Each part is written as --boundary and CRLF, then the Content-Disposition
                    // line with name and filename, the Content-Type line, a blank line, the raw
                    // data and a final CRLF.
                    String delimiter = "--" + boundary + "\r\n";
                    final Charset charset = Charsets.UTF_8;
                    byte[] bytes = delimiter.getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                    byte[] disposition = ("Content-Disposition: form-data; name=\"" + attachment.name + "\"; filename=\"" + attachment.filename + "\"\r\n").getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(disposition, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(disposition);
                    // The content type line has no CRLF of its own; the two CRLFs written next end
                    // that line and add the blank line before the data.
                    bytes = ("Content-Type: " + attachment.contentType).getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                    bytes = "\r\n".getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                    bytes = "\r\n".getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                    bytes = attachment.data;
                    outputStream.write(bytes);
                    bytes = "\r\n".getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                }

                // The closing delimiter --boundary-- ends the body with no trailing CRLF; with
                // zero parts, the body is only this line.
                String closing = "--" + boundary + "--";
                byte[] closingBytes = closing.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(closingBytes, "this as java.lang.String).getBytes(charset)");
                outputStream.write(closingBytes);
                byte[] content = outputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(content, "outputStream.toByteArray()");
                payload = content;
            }
            EncodedBody encoded = new EncodedBody(contentType, payload);
            // Headers must be set before getOutputStream opens the connection, or
            // HttpURLConnection throws IllegalStateException.
            for (Map.Entry<String, String> entry : headerFields.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // This is set after the merged headers, so it replaces any Content-Type they carried.
            conn.setRequestProperty("Content-Type", encoded.contentType);
            conn.setRequestMethod("POST");
            // The JVM's HttpURLConnection (unlike Android's) refuses a body unless output is enabled.
            conn.setDoOutput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // getOutputStream connects, so the method, timeouts and headers are fixed from here
            // on.
            OutputStream outStream = conn.getOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(outStream);
            dataOutStream.write(encoded.bytes);
            dataOutStream.flush();
            // Closing the stream finishes the request body before the response is read.
            dataOutStream.close();
            outStream.close();
            // For an error status getInputStream throws, so only successful responses are parsed;
            // a body that is not a JSON object throws JSONException.
            InputStream stream = conn.getInputStream();
            Intrinsics.checkNotNullExpressionValue(stream, "conn.inputStream");
            String readText = new String(ByteStreamsKt.readBytes(stream), Charsets.UTF_8);
            JSONObject jsonObj = new JSONObject(readText);
            return new HttpResult.Success(jsonObj);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(...); it never returns normally.
        throw (T) thrown;
    }
}
