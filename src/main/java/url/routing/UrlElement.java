package url.routing;

import c6.l_2;

import p6.b_2;

public final class UrlElement {
    public final boolean isParameter;
    public final String value;

    public UrlElement(String str, boolean isParameter) {
        b_2.p(str, "value");
        this.value = str;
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
        return b_2.k(this.value, urlElement.value) && this.isParameter == urlElement.isParameter;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.value.hashCode() * 31;
        boolean flag = this.isParameter;
        if (flag) {
            flag = true;
        }
        return hashCode + (flag ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("UrlElement(value=");
        b.append(this.value);
        b.append(", isParameter=");
        return l_2.b(b, this.isParameter, ')');
    }
}
