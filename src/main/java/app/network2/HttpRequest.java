/*
 * Contract for one HTTP call: configure URL and headers, execute, then read the results.
 */
package app.network2;

import android.net.Uri;

import java.util.Map;

public interface HttpRequest {

    int execute(byte[] body);

    String getCorrelationId();

    byte[] getResponse();

    void setHeader(Map<String, String> headers);

    void setUrl(Uri uri);
}
