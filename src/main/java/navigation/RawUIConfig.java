/*
 * Holds a UI configuration as read: its categories, rules still in RawNavigationRule form, and
 * default settings, with no null checks. It has the same shape as UIConfig, but each raw rule
 * needs RawNavigationRule.toRule before it fits UIConfig's NavigationRule list. equals compares
 * the three fields in order with areEqual.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

/**
 * 未加工な定義からなる [RawUIConfig]
 */
public final class RawUIConfig {
    public final List<UICategory> categories;
    /**
     * Each entry may still have an unset strategy or unresolved target until toRule is applied.
     */
    public final List<RawNavigationRule> rawRules;
    public final UIConfigDefaultSettings defaultSettings;

    public RawUIConfig(
            List<UICategory> categories,
            List<RawNavigationRule> rawRules,
            UIConfigDefaultSettings defaultSettings) {
        this.categories = categories;
        this.rawRules = rawRules;
        this.defaultSettings = defaultSettings;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RawUIConfig(categories=");
        sb.append(this.categories);
        sb.append(", rawRules=");
        sb.append(this.rawRules);
        sb.append(", defaultSettings=");
        sb.append(this.defaultSettings);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Folds as (categories*31 + rawRules)*31 + defaultSettings. It dereferences all three
        // fields, so it throws on any null field even though equals accepts nulls.
        return this.defaultSettings.hashCode() + (this.categories.hashCode() * 31 + this.rawRules.hashCode()) * 31;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawUIConfig)) {
            return false;
        }
        RawUIConfig rawUIConfig = (RawUIConfig) other;
        if (!Intrinsics.areEqual(this.categories, rawUIConfig.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawRules, rawUIConfig.rawRules)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultSettings, rawUIConfig.defaultSettings)) {
            return false;
        }
        return true;
    }
}
