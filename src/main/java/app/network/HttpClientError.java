/*
 * Immutable value that describes an HTTP client error by code, message and parameter map, with
 * equals, hashCode and toString all built from those three fields.
 */
package app.network;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HttpClientError {
    public final int code;
    public final String message;
    public final Map<String, Object> parameters;

    public HttpClientError(int code, String message, Map<String, ?> parameters) {
        this.code = code;
        this.message = message;
        this.parameters = (Map<String, Object>) parameters;
    }

    public HttpClientError(int code, String message) {
        // The two-argument form uses an empty map, so such an error equals any other with the same
        // code and message and no parameters.
        this(code, message, MapsKt.emptyMap());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpClientError)) {
            return false;
        }
        HttpClientError clientError = (HttpClientError) other;
        if (this.code != clientError.code) {
            return false;
        }
        // areEqual accepts nulls, so two null messages compare as equal.
        if (!Intrinsics.areEqual(this.message, clientError.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parameters, clientError.parameters)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is (code * 31 + message hash) * 31 + parameters hash; for example, code 1 with
        // message hash 2 and parameters hash 3 gives (31 + 2) * 31 + 3 = 1026.
        int hash = this.code * 31;
        int hash2 = (hash + this.message.hashCode()) * 31;
        hash = this.parameters.hashCode();
        return hash2 + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HttpClientError(code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", parameters=");
        sb.append(this.parameters);
        sb.append(')');
        return sb.toString();
    }
}
