/*
 * Holds the path pattern that a Redirect detail points to. Equal patterns give equal redirects
 * that hash the same, and toString prints the value as pathPattern=....
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPrivilegeRedirect {
    public final String pathPattern;

    public NavigationPrivilegeRedirect(String pathPattern) {
        this.pathPattern = pathPattern;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationPrivilegeRedirect(pathPattern=");
        sb.append(this.pathPattern);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Hashing dereferences pathPattern, so it needs a non-null pattern, which the constructor
        // does not enforce.
        return this.pathPattern.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationPrivilegeRedirect)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pathPattern, ((NavigationPrivilegeRedirect) other).pathPattern)) {
            return false;
        }
        return true;
    }
}
