/*
 * Describes one registered routing rule: the raw pattern string, its parsed UrlElement list and
 * the DispatchScope taken from the rule's action. UrlRouter.addRule builds these and ParamMatcher
 * reads elements and dispatchingScope when matching; urlPattern takes part only in equality,
 * hashing and toString.
 */
package url.routing;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import scopes.DispatchScope;

public final class UrlEventMeta {
    public final DispatchScope dispatchingScope;
    /**
     * Unlike the other two fields this is not null-checked, yet ParamMatcher calls size() on it
     * and equals and hashCode use it, so it must be non-null before any route is attempted.
     */
    public final List<UrlElement> elements;
    public final String urlPattern;

    public UrlEventMeta(String urlPattern, List<UrlElement> elements, DispatchScope dispatchScope) {
        Intrinsics.checkNotNullParameter(urlPattern, "urlPattern");
        Intrinsics.checkNotNullParameter(dispatchScope, "dispatchingScope");
        this.urlPattern = urlPattern;
        this.elements = elements;
        this.dispatchingScope = dispatchScope;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlEventMeta)) {
            return false;
        }
        UrlEventMeta urlEventMeta = (UrlEventMeta) obj;
        return Intrinsics.areEqual(this.urlPattern, urlEventMeta.urlPattern) && Intrinsics.areEqual(this.elements, urlEventMeta.elements) && Intrinsics.areEqual(this.dispatchingScope, urlEventMeta.dispatchingScope);
    }

    @Override
    public final int hashCode() {
        return this.dispatchingScope.hashCode() + ((this.urlPattern.hashCode() * 31) + this.elements.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("URLEventMeta(urlPattern=");
        b.append(this.urlPattern);
        b.append(", elements=");
        b.append(this.elements);
        b.append(", dispatchingScope=");
        b.append(this.dispatchingScope);
        b.append(')');
        return b.toString();
    }
}
