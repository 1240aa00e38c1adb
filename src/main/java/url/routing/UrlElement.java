/*
 * Holds one slash-separated piece of a rule pattern as parsed by UrlRouter.addRule: either literal
 * text that a path segment must equal, or a parameter name whose segment ParamMatcher captures.
 */
package url.routing;

import kotlin.jvm.internal.Intrinsics;

public final class UrlElement {
    public final boolean isParameter;
    /**
     * For parameters this is the name without its leading ':' and becomes the key in the matched
     * parameter map; for literals it is the exact text, possibly empty.
     */
    public final String value;

    public UrlElement(String value, boolean isParameter) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
        this.isParameter = isParameter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlElement)) {
            return false;
        }
        UrlElement urlElement = (UrlElement) obj;
        return Intrinsics.areEqual(this.value, urlElement.value) && this.isParameter == urlElement.isParameter;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.value.hashCode() * 31;
        return hashCode + (this.isParameter ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("UrlElement(value=");
        b.append(this.value);
        b.append(", isParameter=");
        return b.append(this.isParameter).append(')').toString();
    }
}
