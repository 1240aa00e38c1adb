package url.routing;

import d0.l1_2;

import java.util.List;

import p6.b_2;

import scopes.DispatchScope;

public final class UrlEventMeta {
    public final DispatchScope dispatchingScope;
    public final List<UrlElement> elements;
    public final String urlPattern;

    public UrlEventMeta(String urlPattern, List<UrlElement> elements, DispatchScope dispatchScope) {
        b_2.p(urlPattern, "urlPattern");
        b_2.p(dispatchScope, "dispatchingScope");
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
        return b_2.k(this.urlPattern, urlEventMeta.urlPattern) && b_2.k(this.elements, urlEventMeta.elements) && b_2.k(this.dispatchingScope, urlEventMeta.dispatchingScope);
    }

    @Override
    public final int hashCode() {
        return this.dispatchingScope.hashCode() + l1_2.f(this.elements, this.urlPattern.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("URLEventMeta(urlPattern=");
        b.append(this.urlPattern);
        b.append(", elements=");
        b.append(this.elements);
        b.append(", dispatchingScope=");
        b.append(this.dispatchingScope);
        b.append(')');
        return b.toString();
    }
}
