/*
 * Holds a resolved navigation rule: a path, its privileges, the target parameter after defaults
 * are filled in, and an int merge strategy. RawNavigationRule.toRule builds these and replaces an
 * unset strategy first, so the constructor's checks pass. equals compares the four fields in
 * declaration order, and hashCode folds the same four fields, so the two always agree on which
 * fields count.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

public final class NavigationRule {
    public final String path;
    public final List<NavigationPrivilege> privileges;
    public final NavigationTargetParameter targetParameter;
    /**
     * 1 prints as APP_PREFERRED and 2 as REPLACE through MergeStrategies; any other nonzero code
     * is stored as given and prints as "null".
     */
    public final int mergeStrategy;

    /**
     * path and privileges must be non-null; a mergeStrategy of 0 (unset) is rejected like a
     * null before it is stored.
     */
    public NavigationRule(String path, List privileges, NavigationTargetParameter targetParameter, int mergeStrategy) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(privileges, "privileges");
        if (mergeStrategy == 0) Intrinsics.checkNotNullParameter(null, "mergeStrategy");
        this.path = path;
        this.privileges = privileges;
        // targetParameter is stored without a null check, unlike path and privileges.
        this.targetParameter = targetParameter;
        this.mergeStrategy = mergeStrategy;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationRule(path=");
        sb.append(this.path);
        sb.append(", privileges=");
        sb.append(this.privileges);
        sb.append(", targetParameter=");
        sb.append(this.targetParameter);
        sb.append(", mergeStrategy=");
        // Prints the strategy's name instead of the raw number, e.g. mergeStrategy=REPLACE for 2.
        sb.append(MergeStrategies.mergeStrategyName(this.mergeStrategy));
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigationRule)) {
            return false;
        }
        NavigationRule navigationRule = (NavigationRule) other;
        if (!Intrinsics.areEqual(this.path, navigationRule.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.privileges, navigationRule.privileges)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetParameter, navigationRule.targetParameter)) {
            return false;
        }
        if (this.mergeStrategy == navigationRule.mergeStrategy) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds as ((path*31 + privileges)*31 + targetParameter)*31 + strategy.
        // Integer.hashCode(n) is n itself, so a strategy of 2 adds exactly 2 after the last
        // multiplication.
        return ((((this.path.hashCode() * 31 + this.privileges.hashCode()) * 31) + this.targetParameter.hashCode()) * 31) + Integer.hashCode(this.mergeStrategy);
    }
}
