package app.payment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

// error data of a failed request
public final class RequestError {
    public final String code;
    public final String message;
    public final Map<String, Object> extra;

    /**
     * code is checked non-null here, while message may be null.
     */
    public RequestError(String code, String message, Map<String, ? extends Object> extra) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.message = message;
        this.extra = (Map<String, Object>) extra;
    }

    /**
     * The message is folded in with the code's hash and multiplier 31, a null message counting as
     * 0. The extra map is dereferenced directly and must be non-null.
     */
    public int hashCode() {
        return ((this.code.hashCode() * 31) + (this.message == null ? 0 : this.message.hashCode())) * 31 + this.extra.hashCode();
    }

    /**
     * The fields are compared in order code, message, extra, and all three must match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestError)) {
            return false;
        }
        RequestError that = (RequestError) obj;
        if (!Intrinsics.areEqual(this.code, that.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
        }
        return Intrinsics.areEqual(this.extra, that.extra);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RequestError(code=").append(this.code).append(", message=").append(this.message).append(", extra=").append(this.extra).append(')');
        return builder.toString();
    }
}
