/*
 * Value type comparing and hashing by the contents of its two string-keyed maps, so two instances
 * built from equal maps are interchangeable as map keys or set members.
 */
package app.payment;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

// holds a payment method's name map and image URL map
public final class PaymentMethodResourceInfo {
    public final Map<String, String> name;
    public final Map<String, String> imageUrl;

    public PaymentMethodResourceInfo(Map<String, String> name, Map<String, String> imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PaymentMethodResourceInfo(name=").append(this.name).append(", imageUrl=").append(this.imageUrl).append(')');
        return builder.toString();
    }

    public int hashCode() {
        // Both maps are dereferenced here, so hashing needs them non-null, whereas equals
        // tolerates null through areEqual.
        return (this.name.hashCode() * 31) + this.imageUrl.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another PaymentMethodResourceInfo can be equal; name is compared first and imageUrl
        // only if the names match.
        if (!(obj instanceof PaymentMethodResourceInfo)) {
            return false;
        }
        PaymentMethodResourceInfo that = (PaymentMethodResourceInfo) obj;
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.imageUrl, that.imageUrl);
    }
}
