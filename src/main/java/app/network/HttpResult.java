/*
 * Outcome of an HTTP call: Success carries the parsed JSON response object, and Failure carries an
 * HttpClientError.
 */
package app.network;

import org.json.JSONObject;

public abstract class HttpResult {
    public static final class Success extends HttpResult {
        public final JSONObject json;

        public Success(JSONObject json) {
            this.json = json;
        }
    }

    public static final class Failure extends HttpResult {
        public final HttpClientError error;

        public Failure(HttpClientError error) {
            this.error = error;
        }
    }
}
