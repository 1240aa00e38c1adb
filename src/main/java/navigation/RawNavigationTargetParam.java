/*
 * Holds a navigation target's settings as read, where any field may be null to mean unset, and
 * resolves them into a NavigationTargetParameter. toParameter goes field by field: it keeps a set
 * value, otherwise takes the matching field of NavigationDefaults.DEFAULT_TARGET_PARAMETER, then
 * builds the result from the ten values in a fixed order. equals and hashCode cover all ten fields
 * and treat null as an ordinary value, so two params with the same nulls are equal and hash the
 * same.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;

import app.action.Language;

/**
 * 未加工な定義からなる Raw Navigation Target Parameter
 */
public final class RawNavigationTargetParam {
    public final String title;
    /**
     * Titles per Language; toParameter treats an empty map as unset, just like null.
     */
    public final Map<Language, String> titleI18n;
    /**
     * Boxed so that null can mean unset; an explicit FALSE is kept by toParameter and never
     * replaced by the default.
     */
    public final Boolean disposable;
    /**
     * Boxed for the same reason; null resolves to the default, while TRUE or FALSE pass through.
     */
    public final Boolean loginRequired;
    public final TransitionStyle transition;
    public final StatusBarStyle statusBarStyle;
    /**
     * Boxed like the other flags; only null is replaced by the default.
     */
    public final Boolean refreshable;
    public final ScrollingConfig scrollingConfig;
    /**
     * How each bar, keyed by BarPosition, reacts to swiping; an empty map counts as unset.
     */
    public final Map<BarPosition, SwipeVisibility> barReactions;
    /**
     * An empty list counts as unset and takes the default list.
     */
    public final List<InnerTabConfig> innerTabs;

    // Values that are unset (null, empty or 0) fall back to the defaults.
    public final NavigationTargetParameter toParameter() {
        NavigationTargetParameter parameter;

        String title = this.title;
        // Only null falls back, so an empty title string is kept as given, unlike the maps and the
        // list below, where empty is replaced too.
        if (title == null) {
            title = NavigationDefaults.DEFAULT_TARGET_PARAMETER.title;
        }
        Map titleI18n = this.titleI18n;
        // A null or empty map yields the defaults' own map object, so results built this way share
        // that one instance.
        if (titleI18n == null || titleI18n.isEmpty()) {
            titleI18n = NavigationDefaults.DEFAULT_TARGET_PARAMETER.titleI18n;
        }
        boolean disposable = true;
        Boolean disposableValue = this.disposable;
        if (disposableValue != null) {
            // For example, FALSE gives false, and null takes the default branch below, which gives
            // true.
            disposable = disposableValue.booleanValue();
        } else {
            disposable = NavigationDefaults.DEFAULT_TARGET_PARAMETER.disposable;
        }
        Boolean loginRequiredValue = this.loginRequired;
        // null gives the default false; an explicit value is kept.
        boolean loginRequired = loginRequiredValue != null ? loginRequiredValue.booleanValue() : NavigationDefaults.DEFAULT_TARGET_PARAMETER.loginRequired;
        TransitionStyle transition = this.transition;
        if (transition == null) {
            // null gives the default Push transition, the shared INSTANCE object.
            transition = NavigationDefaults.DEFAULT_TARGET_PARAMETER.transition;
        }
        StatusBarStyle statusBarStyle = this.statusBarStyle;
        // null means unset and becomes the default style DEFAULT.
        if (statusBarStyle == null) {
            statusBarStyle = NavigationDefaults.DEFAULT_TARGET_PARAMETER.statusBarStyle;
        }
        Boolean refreshableValue = this.refreshable;
        // null gives the default true; FALSE is kept, so refreshing can still be turned off
        // explicitly.
        boolean refreshable = refreshableValue != null ? refreshableValue.booleanValue() : NavigationDefaults.DEFAULT_TARGET_PARAMETER.refreshable;
        ScrollingConfig scrollingConfig = this.scrollingConfig;
        if (scrollingConfig == null) {
            // null gives the defaults' ScrollingConfig.Enabled(true, false) object, shared by all
            // results that fall back.
            scrollingConfig = NavigationDefaults.DEFAULT_TARGET_PARAMETER.scrollingConfig;
        }
        Map barReactions = this.barReactions;
        // Empty as well as null takes the default, so an explicitly empty map cannot survive
        // resolution.
        if (barReactions == null || barReactions.isEmpty()) {
            barReactions = NavigationDefaults.DEFAULT_TARGET_PARAMETER.barReactions;
        }
        List innerTabs = this.innerTabs;
        if (innerTabs == null || innerTabs.isEmpty()) {
            innerTabs = NavigationDefaults.DEFAULT_TARGET_PARAMETER.innerTabs;
        }
        // The arguments must follow the same positional order as the defaults' constructor call.
        // Booleans sit at positions 3, 4 and 7, so swapping two of them would still compile but
        // mix up disposable, loginRequired and refreshable.
        parameter = new NavigationTargetParameter(
                title, titleI18n, disposable, loginRequired,
                transition, statusBarStyle, refreshable,
                scrollingConfig, barReactions, innerTabs);
        return parameter;
    }

    /**
     * Stores each argument as given, nulls included; nothing is validated or defaulted until
     * toParameter runs.
     */
    public RawNavigationTargetParam(String title, Map titleI18n, Boolean disposable, Boolean loginRequired, TransitionStyle transition, StatusBarStyle statusBarStyle, Boolean refreshable, ScrollingConfig scrollingConfig, Map barReactions, List innerTabs) {
        this.title = title;
        this.titleI18n = titleI18n;
        this.disposable = disposable;
        this.loginRequired = loginRequired;
        this.transition = transition;
        this.statusBarStyle = statusBarStyle;
        this.refreshable = refreshable;
        this.scrollingConfig = scrollingConfig;
        this.barReactions = barReactions;
        this.innerTabs = innerTabs;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RawNavigationTargetParam(title=");
        sb.append(this.title);
        sb.append(", titleI18n=");
        sb.append(this.titleI18n);
        sb.append(", disposable=");
        sb.append(this.disposable);
        sb.append(", loginRequired=");
        sb.append(this.loginRequired);
        sb.append(", transition=");
        sb.append(this.transition);
        sb.append(", statusBarStyle=");
        sb.append(this.statusBarStyle);
        sb.append(", refreshable=");
        sb.append(this.refreshable);
        sb.append(", scrollingConfig=");
        sb.append(this.scrollingConfig);
        sb.append(", barReactions=");
        sb.append(this.barReactions);
        sb.append(", innerTabs=");
        sb.append(this.innerTabs);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        // Uses the usual 31-multiplier fold, with each null field counting as 0. If only title
        // were set, with hash h, the result would be h * 31^9, since eight more multiplications
        // follow; int overflow wraps.
        int hashCode = (title == null ? 0 : title.hashCode()) * 31;
        Map<Language, String> i18n = this.titleI18n;
        hashCode = (hashCode + (i18n == null ? 0 : i18n.hashCode())) * 31;
        Boolean disposable = this.disposable;
        hashCode = (hashCode + (disposable == null ? 0 : disposable.hashCode())) * 31;
        Boolean loginRequired = this.loginRequired;
        hashCode = (hashCode + (loginRequired == null ? 0 : loginRequired.hashCode())) * 31;
        TransitionStyle transitionStyle = this.transition;
        hashCode = (hashCode + (transitionStyle == null ? 0 : transitionStyle.hashCode())) * 31;
        StatusBarStyle style = this.statusBarStyle;
        hashCode = (hashCode + (style == null ? 0 : style.hashCode())) * 31;
        Boolean refreshable = this.refreshable;
        hashCode = (hashCode + (refreshable == null ? 0 : refreshable.hashCode())) * 31;
        ScrollingConfig scrollingConfig = this.scrollingConfig;
        hashCode = (hashCode + (scrollingConfig == null ? 0 : scrollingConfig.hashCode())) * 31;
        Map<BarPosition, SwipeVisibility> reactions = this.barReactions;
        hashCode = (hashCode + (reactions == null ? 0 : reactions.hashCode())) * 31;
        List<InnerTabConfig> tabs = this.innerTabs;
        // The last field is added without a further *31, which closes the fold.
        return hashCode + (tabs != null ? tabs.hashCode() : 0);
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawNavigationTargetParam)) {
            return false;
        }
        RawNavigationTargetParam rawNavigationTargetParam = (RawNavigationTargetParam) other;
        if (!Intrinsics.areEqual(this.title, rawNavigationTargetParam.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titleI18n, rawNavigationTargetParam.titleI18n)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.disposable, rawNavigationTargetParam.disposable)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginRequired, rawNavigationTargetParam.loginRequired)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.transition, rawNavigationTargetParam.transition)) {
            return false;
        }
        // statusBarStyle is compared by reference with != rather than areEqual, unlike every other
        // field here.
        if (this.statusBarStyle != rawNavigationTargetParam.statusBarStyle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshable, rawNavigationTargetParam.refreshable)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scrollingConfig, rawNavigationTargetParam.scrollingConfig)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.barReactions, rawNavigationTargetParam.barReactions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.innerTabs, rawNavigationTargetParam.innerTabs)) {
            return false;
        }
        return true;
    }
}
