/*
 * Performs one HTTPS GET with the set URL and headers. execute returns the HTTP status, or -1 if
 * anything throws, and stores the correlation-id header. getResponse then gives the body for
 * status 200 and an empty array for any other status. setUrl and setHeader must come before
 * execute.
 */
package app.network2;

import android.net.Uri;

import app.errors.ErrorLogger;
import app.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class GetRequest implements HttpRequest {

    public String correlationId;

    public Uri url;

    public byte[] response;

    public Map<String, String> headers;

    public GetRequest() {
        correlationId = null;
        new TlsSocketFactory();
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
        HttpsURLConnection connection = null;
        try {
            // The cast needs an https URL; an http URL or an unset url throws and ends in the -1
            // path.
            connection = (HttpsURLConnection) new URL(url.toString()).openConnection();
            // Both limits are 60000 ms, so 60 seconds each for connecting and for reading.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.setRequestMethod("GET");
            for (Map.Entry entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
            }
            int responseCode = connection.getResponseCode();
            // getHeaderField returns null when the header is absent, so the id can be null even on
            // success.
            correlationId = connection.getHeaderField("correlation-id");
            // Only exactly 200 keeps a body; a 204, for example, stores an empty array.
            if (responseCode != 200) {
                response = new byte[0];
            } else {
                inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                response = outputStream.toByteArray();
            }
            return responseCode;
        } catch (Exception exception) {
            // Fields this call had not yet assigned keep their earlier values, which are null on a
            // fresh object.
            ErrorLogger.log(GetRequest.class, exception);
            return -1;
        } finally {
            StreamUtils.closeQuietly(GetRequest.class, inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
