/*
 * Pairs a URL match condition with the detail that says what happens on a match, held in final
 * fields. equals compares match first and then detail with Intrinsics.areEqual. hashCode combines
 * the two as match*31 + detail, so equal pairs hash equally. NavigationRule and RawNavigationRule
 * keep lists of these pairs.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

/**
 * @param match  define conditions to match.
 * @param detail define what to do when matched.
 */
public final class NavigationPrivilege {
    public final NavigationPrivilegeMatch match;
    public final NavigationPrivilegeDetail detail;

    public NavigationPrivilege(NavigationPrivilegeMatch match, NavigationPrivilegeDetail detail) {
        this.match = match;
        this.detail = detail;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationPrivilege(match=");
        sb.append(this.match);
        sb.append(", detail=");
        sb.append(this.detail);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The constructor does not check its arguments, but this line dereferences both fields, so
        // hashing needs match and detail to be non-null.
        return this.detail.hashCode() + (this.match.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationPrivilege)) {
            return false;
        }
        NavigationPrivilege navigationPrivilege = (NavigationPrivilege) other;
        if (!Intrinsics.areEqual(this.match, navigationPrivilege.match)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, navigationPrivilege.detail)) {
            return false;
        }
        return true;
    }
}
