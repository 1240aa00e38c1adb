/*
 * Request payloads for the HTTP helpers: JsonBody pairs a JSON object with a fixed JSON content
 * type, which HttpPostJson sends as the Content-Type header, writing the object's text as the
 * body.
 */
package app.dalnenor.utils;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class RequestBody {

    public static final class JsonBody extends RequestBody {

        public final String contentType;

        public final JSONObject json;

        public JsonBody(JSONObject json) {
            this.json = json;
            this.contentType = "application/json;charset=utf-8";
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof JsonBody)) {
                return false;
            }
            JsonBody jsonBody = (JsonBody) obj;
            // Equality and hash use only json; contentType is the same for every instance, so it
            // would add nothing.
            if (!Intrinsics.areEqual(this.json, jsonBody.json)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.json.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("JsonObject(json=").append(this.json).append(')').toString();
        }
    }
}
