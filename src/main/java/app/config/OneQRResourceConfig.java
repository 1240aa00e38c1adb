/*
 * A field-less value type: every instance equals every other instance, hashes to 0, and prints
 * with notificationRes shown as null.
 */
package app.config;

import java.util.Objects;

public final class OneQRResourceConfig {

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OneQRResourceConfig) {
                Objects.requireNonNull((OneQRResourceConfig) obj);
                // Compares null with null, so this test always passes for any instance of this
                // class.
                if (kotlin.jvm.internal.Intrinsics.areEqual((Object) null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "OneQRResourceConfig(notificationRes=null)";
    }
}
