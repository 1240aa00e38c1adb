/*
 * Models what a matched privilege leads to as one of two subclasses. Preference carries a
 * NavigationTargetParameter to apply, and Redirect carries a NavigationPrivilegeRedirect holding a
 * path pattern. Each subclass builds equals, hashCode and toString from its single field. Two
 * details are therefore equal only when they are the same subclass and their fields are equal
 * under Intrinsics.areEqual.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

/**
 * The base class has no members of its own, so code that needs the payload must check which
 * subclass it holds.
 */
public abstract class NavigationPrivilegeDetail {
    public static final class Preference extends NavigationPrivilegeDetail {
        public final NavigationTargetParameter targetParameter;

        public Preference(NavigationTargetParameter targetParameter) {
            this.targetParameter = targetParameter;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Preference(targetParameter=");
            sb.append(this.targetParameter);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final int hashCode() {
            // The result is the parameter's own hash, not mixed with anything, so targetParameter
            // must be non-null when hashing even though the constructor does not check it.
            return this.targetParameter.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // A Redirect never equals a Preference, even if the two hashes collide, because this
            // type test fails first.
            if (!(other instanceof NavigationPrivilegeDetail.Preference)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.targetParameter, ((NavigationPrivilegeDetail.Preference) other).targetParameter)) {
                return false;
            }
            return true;
        }
    }

    public static final class Redirect extends NavigationPrivilegeDetail {
        public final NavigationPrivilegeRedirect redirect;

        public Redirect(NavigationPrivilegeRedirect redirect) {
            this.redirect = redirect;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Redirect(redirect=");
            sb.append(this.redirect);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final int hashCode() {
            // The result is just the redirect's hash, which comes from its pathPattern string, so
            // equal patterns give equal hashes here.
            return this.redirect.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Rejects a Preference and any other type before the fields are compared, so a
            // Redirect equals only another Redirect.
            if (!(other instanceof NavigationPrivilegeDetail.Redirect)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.redirect, ((NavigationPrivilegeDetail.Redirect) other).redirect)) {
                return false;
            }
            return true;
        }
    }
}
