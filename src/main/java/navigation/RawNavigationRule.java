/*
 * Holds a navigation rule as read, before defaults are applied. No field is checked, the target is
 * still a RawNavigationTargetParam, and the merge strategy may be 0 to mean unset. toRule turns it
 * into a NavigationRule: it resolves the target through toParameter and replaces a 0 strategy, so
 * the NavigationRule constructor accepts the result.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

/**
 * 未加工な定義からなる Raw Navigation Rule
 */
public final class RawNavigationRule {
    public final String path;
    public final List<NavigationPrivilege> privileges;
    public final RawNavigationTargetParam targetParam;
    public final int mergeStrategy;

    public RawNavigationRule(
            String path,
            List privileges,
            RawNavigationTargetParam targetParam,
            int mergeStrategy) {
        this.path = path;
        this.privileges = privileges;
        this.targetParam = targetParam;
        this.mergeStrategy = mergeStrategy;
    }

    /**
     * targetParam must be non-null or the first call fails. A null path or privileges list is only
     * rejected later, inside NavigationRule's constructor.
     */
    public final NavigationRule toRule() {
        NavigationTargetParameter targetParameter = this.targetParam.toParameter();
        int value = this.mergeStrategy;
        // An unset merge strategy becomes APP_PREFERRED.
        if (value == 0) {
            // Needed because NavigationRule rejects 0, so a rule that leaves the strategy out
            // would otherwise throw here.
            value = 1;
        }
        return new NavigationRule(this.path, this.privileges, targetParameter, value);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RawNavigationRule(path=");
        sb.append(this.path);
        sb.append(", privileges=");
        sb.append(this.privileges);
        sb.append(", targetParam=");
        sb.append(this.targetParam);
        sb.append(", mergeStrategy=");
        // An unset strategy shows as mergeStrategy=null, since 0 has no name in MergeStrategies.
        sb.append(MergeStrategies.mergeStrategyName(this.mergeStrategy));
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        int strategyHash = 0;
        // Same fold as NavigationRule but over the raw target, e.g. (path*31 + privileges)*31 +
        // targetParam before the final step.
        int hash = (this.path.hashCode() * 31 + this.privileges.hashCode()) * 31 + this.targetParam.hashCode();
        int strategy = this.mergeStrategy;
        // The 0 branch gives 0, the same as Integer.hashCode(0), so every strategy n adds n after
        // the last *31; for example, 2 adds 2.
        if (strategy != 0) {
            strategyHash = Integer.hashCode(strategy);
        }
        return (hash * 31) + strategyHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawNavigationRule)) {
            return false;
        }
        RawNavigationRule rawNavigationRule = (RawNavigationRule) other;
        if (!Intrinsics.areEqual(this.path, rawNavigationRule.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.privileges, rawNavigationRule.privileges)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetParam, rawNavigationRule.targetParam)) {
            return false;
        }
        // Compares the raw codes, so an unset 0 differs from an explicit 1 even though toRule
        // turns both into 1.
        if (this.mergeStrategy == rawNavigationRule.mergeStrategy) {
            return true;
        }
        return false;
    }
}
