/*
 * Wraps the URL pattern that decides when a NavigationPrivilege applies. Equality, hashing and
 * toString all come from that one string.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPrivilegeMatch {
    public final String urlPattern;

    public NavigationPrivilegeMatch(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationPrivilegeMatch(urlPattern=");
        sb.append(this.urlPattern);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // urlPattern must be non-null for hashing; the constructor does not check it, although
        // equals copes with null through areEqual.
        return this.urlPattern.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationPrivilegeMatch)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urlPattern, ((NavigationPrivilegeMatch) other).urlPattern)) {
            return false;
        }
        return true;
    }
}
