/*
 * Holds two strings, raw and key, as an immutable value type. Equality, hashing and the text form
 * use both fields with raw first.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptedContent {
    public final String key;
    public final String raw;

    public EncryptedContent(String raw, String key) {
        // Only key is rejected when null; raw is stored as given.
        Intrinsics.checkNotNullParameter(key, "key");
        this.raw = raw;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptedContent)) {
            return false;
        }
        EncryptedContent encryptedContent = (EncryptedContent) obj;
        return Intrinsics.areEqual(this.raw, encryptedContent.raw) && Intrinsics.areEqual(this.key, encryptedContent.key);
    }

    @Override
    public final int hashCode() {
        return (this.raw.hashCode() * 31) + this.key.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EncryptedContent(raw=");
        sb.append(this.raw);
        sb.append(", key=");
        // The text form prints key in full next to raw.
        return sb.append(this.key).append(')').toString();
    }
}
