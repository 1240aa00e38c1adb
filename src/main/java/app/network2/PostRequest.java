/*
 * Performs one HTTPS POST that sends the given bytes as a fixed-length body over its own
 * TlsSocketFactory. execute returns the status, or -1 if anything throws. getResponse yields the
 * body only for 200, an empty array otherwise. setUrl and setHeader must come first.
 */
package app.network2;

import android.net.Uri;

import app.errors.ErrorLogger;
import app.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class PostRequest implements HttpRequest {

    public String correlationId;

    public Uri url;

    public byte[] response;

    /**
     * Created once per request object and installed on each connection it opens.
     */
    public final TlsSocketFactory sslSocketFactory;

    public Map<String, String> headers;

    public PostRequest() {
        sslSocketFactory = new TlsSocketFactory();
        correlationId = null;
        headers = new HashMap<>();
    }

    @Override
    public final String getCorrelationId() {
        String function = correlationId;
        return function;
    }

    @Override
    public final void setUrl(Uri url) {
        this.url = url;
    }

    @Override
    public final byte[] getResponse() {
        byte[] function = response;
        return function;
    }

    @Override
    public final void setHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public final int execute(byte[] control) {
        BufferedInputStream inputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection connection = null;
        try {
            // The cast needs an https URL; an http URL or an unset url throws, and execute returns
            // -1.
            connection = (HttpsURLConnection) new URL(url.toString()).openConnection();
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setSSLSocketFactory(sslSocketFactory);
            connection.setDoOutput(true);
            // Declares the exact byte count, so the body streams unbuffered. A null body throws
            // here and returns -1. The whole array is written below, matching this length.
            connection.setFixedLengthStreamingMode(control.length);
            // Headers and streaming mode must be set before getOutputStream connects, because a
            // connected connection rejects such changes.
            for (Map.Entry entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
            }
            outputStream = connection.getOutputStream();
            outputStream.write(control);
            outputStream.flush();
            // The body is fully written and flushed before the status is read, which completes the
            // exchange.
            int responseCode = connection.getResponseCode();
            correlationId = connection.getHeaderField("correlation-id");
            // Any status but 200 stores an empty array; for a 400, for example, no body is kept.
            if (responseCode != 200) {
                response = new byte[0];
            } else {
                inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bufferStream.write(buffer, 0, read);
                }
                response = bufferStream.toByteArray();
            }
            return responseCode;
        } catch (Exception exception) {
            // Fields not yet reached in this call keep their earlier values, which are null on a
            // fresh object.
            ErrorLogger.log(PostRequest.class, exception);
            return -1;
        } finally {
            StreamUtils.closeQuietly(PostRequest.class, inputStream);
            StreamUtils.closeQuietly(PostRequest.class, outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
