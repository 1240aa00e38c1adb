/*
 * Holds the resolved UI configuration: its categories, its NavigationRule list and a
 * UIConfigDefaultSettings, each of which the constructor requires to be non-null. The no-argument
 * constructor gives a usable empty configuration. Equality and hashing cover all three fields,
 * mirroring RawUIConfig, but with rules already converted by RawNavigationRule.toRule.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

public final class UIConfig {
    public final List<UICategory> categories;
    /**
     * Each rule here has already passed NavigationRule's checks, so no entry has an unset
     * strategy.
     */
    public final List<NavigationRule> rules;
    public final UIConfigDefaultSettings defaultSettings;

    public UIConfig(List<UICategory> categories, List<NavigationRule> rules, UIConfigDefaultSettings defaultSettings) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(rules, "rules");
        Intrinsics.checkNotNullParameter(defaultSettings, "defaultSettings");
        this.categories = categories;
        this.rules = rules;
        this.defaultSettings = defaultSettings;
    }

    /**
     * Empty categories and rules, with the default settings, whose values are all empty strings.
     */
    public UIConfig() {
        // Delegates to the checked constructor, so its null checks also run here and pass.
        this(CollectionsKt.emptyList(), CollectionsKt.emptyList(), new UIConfigDefaultSettings());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UIConfig(categories=");
        sb.append(this.categories);
        sb.append(", rules=");
        sb.append(this.rules);
        sb.append(", defaultSettings=");
        sb.append(this.defaultSettings);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UIConfig)) {
            return false;
        }
        UIConfig uiConfig = (UIConfig) other;
        if (!Intrinsics.areEqual(this.categories, uiConfig.categories)) {
            return false;
        }
        // Compares the lists element by element through their own equals, which uses
        // NavigationRule's field-wise equality.
        if (!Intrinsics.areEqual(this.rules, uiConfig.rules)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultSettings, uiConfig.defaultSettings)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds as (categories*31 + rules)*31 + defaultSettings, the same order equals uses.
        return this.defaultSettings.hashCode() + (this.categories.hashCode() * 31 + this.rules.hashCode()) * 31;
    }
}
