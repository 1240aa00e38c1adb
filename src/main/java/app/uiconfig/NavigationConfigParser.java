/*
 * Reads the navigation part of the UI configuration JSON into a RawUIConfig made of default
 * settings, categories and navigation rules. parse drives the work and hands the category and rule
 * arrays to the list parser together with CategoryParser and RawRuleParser. Those two call back
 * into the shared INSTANCE for the field-level helpers. parseNavigationTarget is the core: each
 * target field is read from the JSON when its key exists and is otherwise taken from an optional
 * parent target, so privileges nested in a rule inherit the rule's settings. Smaller helpers turn
 * strings into sizes, colors, decoration codes, localized title maps and transition styles, and
 * most of them fall back to a default on bad input.
 */
package app.uiconfig;

import android.annotation.SuppressLint;
import android.util.Size;

import app.action.Language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.OverlayTransitionConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import navigation.BarPosition;
import navigation.ModalTransition;
import navigation.NavigationPrivilege;
import navigation.NavigationPrivilegeDetail;
import navigation.NavigationPrivilegeMatch;
import navigation.NavigationPrivilegeRedirect;
import navigation.RawNavigationRule;
import navigation.RawNavigationTargetParam;
import navigation.RawUIConfig;
import navigation.ScreenTransition;
import navigation.SwipeVisibility;
import navigation.UIConfigDefaultSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationConfigParser implements ConfigParser<RawUIConfig> {
    /**
     * Single shared instance. CategoryParser and RawRuleParser use it as their receiver, and the
     * methods here call it directly for nested parsing.
     */
    public static final NavigationConfigParser INSTANCE = new NavigationConfigParser();

    @Override
    public final RawUIConfig parse(JSONObject json) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        // Without a "default-settings" object the no-argument settings are used. With one, each
        // missing URL key becomes an empty string.
        JSONObject defaultConfig = json.optJSONObject("default-settings");
        final UIConfigDefaultSettings rawSettings;
        if (defaultConfig == null)
            rawSettings = new UIConfigDefaultSettings();
        else {
            String homeURL = defaultConfig.optString("home-url", "");
            String shareFrom = defaultConfig.optString("share-from", "");
            String loginURL = defaultConfig.optString("login-url", "");
            Intrinsics.checkNotNullExpressionValue(homeURL, "homeUrl");
            Intrinsics.checkNotNullExpressionValue(loginURL, "loginUrl");
            Intrinsics.checkNotNullExpressionValue(shareFrom, "shareFrom");
            rawSettings = new UIConfigDefaultSettings(homeURL, loginURL, shareFrom);
        }

        // A missing "categories" array gives an empty list. Otherwise each element goes through
        // CategoryParser, which returns null for entries without a url.
        JSONArray catArr = json.optJSONArray("categories");
        List categories;
        if (catArr == null)
            categories = CollectionsKt.emptyList();
        else {
            ArrayList list = new ArrayList<>();
            for (UICategory category : (List<UICategory>) (List) ConfigParser.ConfigListParser.parseAll(this, catArr, new CategoryParser())) {
                list.add(category);
            }
            categories = list;
        }

        // Rules are parsed separately from the categories and take nothing from them.
        List<RawNavigationRule> rules = this.parseRules(json);
        return new RawUIConfig(categories, rules, rawSettings);
    }

    /**
     * Builds one privilege of a rule. A "match" object is required, and its "url" becomes the
     * pattern (empty if missing). A "redirect" key takes precedence over "preferred": if
     * "redirect" exists but is not an object, the method returns null without looking at
     * "preferred". Returns null when neither key is present.
     */
    public final NavigationPrivilege parseRule(JSONObject json, NavigationTargetParameter parentParam) throws JSONException {
        JSONObject matchJSON = json.optJSONObject("match");
        if (matchJSON == null) return null;
        String pattern = matchJSON.optString("url", "");
        Intrinsics.checkNotNullExpressionValue(pattern, "pattern");
        NavigationPrivilegeMatch match = new NavigationPrivilegeMatch(pattern);
        final NavigationPrivilegeDetail detail;
        if (json.has("redirect")) {
            JSONObject redirectJSON = json.optJSONObject("redirect");
            if (redirectJSON == null)
                return null;
            String path = redirectJSON.optString("path", "");
            Intrinsics.checkNotNullExpressionValue(path, "json.optString(\"path\", \"\")");
            NavigationPrivilegeRedirect redirect = new NavigationPrivilegeRedirect(path);
            detail = new NavigationPrivilegeDetail.Redirect(redirect);
        } else {
            if (!json.has("preferred")) return null;
            JSONObject preferenceJSON = json.optJSONObject("preferred");
            if (preferenceJSON == null)
                return null;
            // The preferred target is parsed with parentParam as its parent, so fields it omits
            // are copied from the enclosing rule's target.
            detail = new NavigationPrivilegeDetail.Preference(INSTANCE.parseNavigationTarget(preferenceJSON, parentParam).toParameter());
        }

        return new NavigationPrivilege(match, detail);
    }

    /**
     * Returns an empty list when "rules" is missing or is not an array.
     */
    public final List<RawNavigationRule> parseRules(JSONObject json) throws JSONException {
        JSONArray rulesArr = json.optJSONArray("rules");
        return rulesArr != null ? ConfigParser.ConfigListParser.parseAll(this, rulesArr, new RawRuleParser()) : CollectionsKt.emptyList();
    }

    /**
     * Every field follows the same order: a value present in json wins, otherwise the parent's
     * value is used, otherwise null. Booleans read with optBoolean take their default when the key
     * holds a non-boolean value, so a text "disposable" becomes true and a text "login-required"
     * becomes false. The inner tabs are the only field never taken from the parent.
     */
    public final RawNavigationTargetParam parseNavigationTarget(JSONObject json, NavigationTargetParameter parent) throws JSONException {
        String title = json.has("title") ? json.getString("title") : parent == null ? null : parent.title;

        JSONObject titleI18nJSON = json.optJSONObject("title-i18n");
        Map<Language, String> titleI18n;
        if (titleI18nJSON == null) {
            titleI18n = null;
        } else {
            Map<Language, String> parentTitleI18n = parent == null ? null : parent.titleI18n;
            // The parent's localized titles serve as defaults, so languages given here win and the
            // parent's entries fill in the rest.
            titleI18n = INSTANCE.parseTitleI18n(titleI18nJSON, parentTitleI18n == null ? (Map) MapsKt.emptyMap() : parentTitleI18n);
        }
        // Also covers a "title-i18n" value that is not an object, which then inherits the parent's
        // map unchanged.
        if (titleI18n == null) {
            titleI18n = parent == null ? null : parent.titleI18n;
        }

        Boolean disposable = json.has("disposable") ? Boolean.valueOf(json.optBoolean("disposable", true)) : parent == null ? null : Boolean.valueOf(parent.disposable);

        Boolean loginRequired = json.has("login-required") ? Boolean.valueOf(json.optBoolean("login-required", false)) : parent == null ? null : Boolean.valueOf(parent.loginRequired);

        TransitionStyle style;
        if (json.has("transition-style")) {
            // A "transition-style" value that is not an object yields null rather than the
            // parent's style. An object with an empty or unknown "type" returns the parent's
            // style, because parseTransitionStyle receives it as base.
            JSONObject transitionJSON = json.optJSONObject("transition-style");
            if (transitionJSON != null) {
                style = INSTANCE.parseTransitionStyle(transitionJSON, parent == null ? null : parent.transition);
            } else {
                style = null;
            }
        } else {
            style = parent != null ? parent.transition : null;
        }

        // LIGHT_CONTENT: "light", DEFAULT: any other value, null: not specified
        StatusBarStyle statusBarStyle;
        if (json.has("status-bar-style")) {
            String rawStatusBarStyle = json.optString("status-bar-style", "");
            Intrinsics.checkNotNullExpressionValue(rawStatusBarStyle, "json.optString(\"status-bar-style\", \"\")");
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String loweredStatusBarStyle = rawStatusBarStyle.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(loweredStatusBarStyle, "this as java.lang.String).toLowerCase(locale)");
            statusBarStyle = Intrinsics.areEqual(loweredStatusBarStyle, "light") ? StatusBarStyle.LIGHT_CONTENT : StatusBarStyle.DEFAULT;
        } else if (parent != null) {
            statusBarStyle = parent.statusBarStyle;
        } else {
            statusBarStyle = null;
        }

        Boolean refreshable = json.has("refresh") ? Boolean.valueOf(json.optBoolean("refresh", true)) : parent == null ? null : Boolean.valueOf(parent.refreshable);
        ScrollingConfig scrollingConfig;
        if (json.has("scrollable")) {
            // A non-boolean "scrollable" also counts as enabled. The indicator is shown unless
            // "show-vertical-scroll-indicator" is false, and the second Enabled argument is always
            // false here.
            if (json.optBoolean("scrollable", true)) {
                boolean showIndicator = json.has("show-vertical-scroll-indicator")
                        ? json.optBoolean("show-vertical-scroll-indicator", true) : true;
                scrollingConfig = new ScrollingConfig.Enabled(showIndicator, false);
            } else {
                scrollingConfig = ScrollingConfig.Disabled.INSTANCE;
            }
        } else {
            // No "scrollable" key: the parent's scrolling config, enabled or disabled, is reused
            // as is.
            scrollingConfig = parent == null ? null : parent.scrollingConfig;
        }

        Map barReactions;
        if (json.has("bar-reaction")) {
            // A "bar-reaction" value that is not an object yields null, which drops the parent's
            // reactions as well.
            JSONObject barReactionJSON = json.optJSONObject("bar-reaction");

            if (barReactionJSON != null) {
                Map currentReactions = parent == null ? null : parent.barReactions;
                Map parentReactions = currentReactions != null ? currentReactions : MapsKt.emptyMap();

                SwipeVisibility topBarVisibility = null;
                String rawTopBar = barReactionJSON.optString("nav-bar", "");
                Intrinsics.checkNotNullExpressionValue(rawTopBar, "it");
                // An empty or unrecognised value leaves the visibility null, so the parent's
                // setting for this bar fills it in below.
                if (rawTopBar.length() != 0) {
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                    String topBar = rawTopBar.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(topBar, "this as java.lang.String).toLowerCase(locale)");
                    switch (topBar) {
                        case "hide-on-swipe":
                            topBarVisibility = SwipeVisibility.HIDE_ON_SWIPE;
                            break;
                        case "always-show":
                            topBarVisibility = SwipeVisibility.ALWAYS_SHOW;
                            break;
                        case "always-hide":
                            topBarVisibility = SwipeVisibility.ALWAYS_HIDE;
                            break;
                    }
                }

                // Same mapping as for "nav-bar", applied to the "tab-bar" key and stored under
                // BOTTOM_BAR.
                SwipeVisibility bottomBarVisibility = null;
                String rawBottomBar = barReactionJSON.optString("tab-bar", "");
                Intrinsics.checkNotNullExpressionValue(rawBottomBar, "it");
                if (rawBottomBar.length() != 0) {
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                    String bottomBar = rawBottomBar.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(bottomBar, "this as java.lang.String).toLowerCase(locale)");
                    switch (bottomBar) {
                        case "hide-on-swipe":
                            bottomBarVisibility = SwipeVisibility.HIDE_ON_SWIPE;
                            break;
                        case "always-show":
                            bottomBarVisibility = SwipeVisibility.ALWAYS_SHOW;
                            break;
                        case "always-hide":
                            bottomBarVisibility = SwipeVisibility.ALWAYS_HIDE;
                            break;
                    }
                }

                // Entries keep insertion order: top bar, then bottom bar, then any further keys
                // inherited from the parent map.
                LinkedHashMap reactions = new LinkedHashMap();
                if (topBarVisibility != null) {
                    reactions.put(BarPosition.TOP_BAR, topBarVisibility);
                }

                if (bottomBarVisibility != null) {
                    reactions.put(BarPosition.BOTTOM_BAR, bottomBarVisibility);
                }

                // values from the parent fill in the bars that are not set here
                Iterator iterator = parentReactions.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (reactions.get(entry.getKey()) == null) {
                        reactions.put(entry.getKey(), entry.getValue());
                    }
                }

                barReactions = reactions;
            } else {
                barReactions = null;
            }
        } else {
            barReactions = parent != null ? parent.barReactions : null;
        }

        // Tabs are read only from this json and never from the parent. An absent array gives null,
        // while an array with no usable entries gives an empty list.
        JSONArray tabsArr = json.optJSONArray("tabs");

        List newInnerTabs;
        if (tabsArr == null) {
            newInnerTabs = null;
        } else {
            ArrayList tabs = new ArrayList<>();
            Iterator iterator = RangesKt.until(0, tabsArr.length()).iterator();

            while (iterator.hasNext()) {
                JSONObject tabJSON = tabsArr.optJSONObject(((IntIterator) iterator).nextInt());

                InnerTabConfig tabConfig;
                if (tabJSON != null) {
                    NavigationConfigParser parser = INSTANCE;
                    String tabTitle = tabJSON.optString("title");

                    // A tab needs a non-empty title and url. Non-object elements, and tabs missing
                    // either value, are skipped by the continue below.
                    if (tabTitle.length() != 0) {
                        String url = tabJSON.optString("url");
                        if (url.length() != 0) {
                            JSONObject tabI18nJSON = tabJSON.optJSONObject("title-i18n");
                            Map tabTitleI18n;
                            if (tabI18nJSON == null) {
                                tabTitleI18n = null;
                            } else {
                                // Tab titles merge with an empty default, so a tab's localized
                                // titles come only from its own "title-i18n".
                                tabTitleI18n = parser.parseTitleI18n(tabI18nJSON, (Map) MapsKt.emptyMap());
                            }
                            if (tabTitleI18n == null) {
                                tabTitleI18n = MapsKt.emptyMap();
                            }
                            tabConfig = new InnerTabConfig(tabTitle, tabTitleI18n, url);
                        } else {
                            tabConfig = null;
                        }
                    } else {
                        tabConfig = null;
                    }
                } else {
                    tabConfig = null;
                }

                if (tabConfig == null) continue;

                tabs.add(tabConfig);
            }

            newInnerTabs = tabs;
        }

        return new RawNavigationTargetParam(title, titleI18n, disposable, loginRequired, style, statusBarStyle, refreshable, scrollingConfig, barReactions, newInnerTabs);
    }

    // Parses a "width,height" string; anything else yields defaultValue.
    public final Size parseSize(String str, Size defaultValue) {
        // Splitting keeps empty parts. For example, "" yields a single empty part that fails to
        // parse, so the default is returned.
        Iterable parts = StringsKt.split(str, new String[]{","}, false, 0);
        ArrayList values = new ArrayList<>();

        for (String part : (Iterable<String>) parts) {
            Intrinsics.checkNotNullParameter(part, "<this>");
            Integer value = null;
            Float number;
            try {
                // Parts that are not numbers are dropped rather than failing the whole string, and
                // fractions are truncated toward zero. For example, "12.9,abc,4" keeps 12 and 4
                // and returns Size(12, 4).
                if (StringsKt.toFloatOrNull(part) != null) {
                    number = Float.parseFloat(part);
                } else {
                    number = null;
                }
            } catch (NumberFormatException ignored) {
                number = null;
            }
            if (number != null) {
                value = (int) number.floatValue();
            }
            if (value == null) {
                continue;
            }
            values.add(value);
        }

        // Exactly two numeric parts are required, so "5" and "1,2,3" both return defaultValue.
        Size size = values.size() == 2 ? new Size(((Number) values.get(0)).intValue(), ((Number) values.get(1)).intValue()) : defaultValue;
        return size;
    }

    /**
     * Maps the "decoration" string, case-insensitively and with or without the hyphen, to an
     * integer code: top-left 1, top-right 2, bottom-left 3, bottom-right 4, center 5. A missing,
     * empty or unknown value gives 0.
     */
    @SuppressLint("DefaultLocale")
    public final int parseDecoration(JSONObject json) {
        String decorationString = json.optString("decoration", "");
        Intrinsics.checkNotNullExpressionValue(decorationString, "decorationString");
        boolean isEmpty = decorationString.length() == 0;

        int decoration;

        if (isEmpty) {
            decoration = 0;
        } else {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

            switch (decorationString.toLowerCase(locale)) {
                case "top-left":
                case "topleft":
                    decoration = 1;
                    break;
                case "top-right":
                case "topright":
                    decoration = 2;
                    break;
                case "bottom-left":
                case "bottomleft":
                    decoration = 3;
                    break;
                case "bottom-right":
                case "bottomright":
                    decoration = 4;
                    break;
                case "center":
                    decoration = 5;
                    break;
                default:
                    decoration = 0;
            }
        }
        return decoration;
    }

    /**
     * Parses a hex string without prefix into an ARGB int. Returns null for an empty string or any
     * text Long.parseLong rejects in radix 16, such as "#FF0000".
     */
    public final Integer parseColor(final String str) {
        Integer color = null;
        if (!(str.length() == 0)) {
            try {
                CharsKt.checkRadix(16);
                // The long is cut to its low 32 bits, so eight digits such as "80FF0000" keep
                // their alpha byte of 0x80. Values beyond the long range throw and end up as null.
                int parsed = (int) Long.parseLong(str, 16);
                // six digits or fewer carry no alpha, so they are made opaque
                color = str.length() > 6 ? parsed : 0xFF000000 | parsed;
            } catch (Exception ignored) {
            }
        }
        return color;
    }

    /**
     * Maps each Language constant to its text. The key is tried as the constant name lowercased in
     * the default locale, then uppercased, then exactly as declared, and the first non-empty value
     * wins. Languages with no text are left out. Entries of defaultValue then fill only the
     * languages still missing, so JSON text always overrides the defaults. The map lists found
     * languages in enum order, followed by the filled-in defaults.
     */
    @SuppressLint("DefaultLocale")
    public final Map<Language, String> parseTitleI18n(JSONObject json, Map<Language, String> defaultValue) {
        LinkedHashMap map = new LinkedHashMap();
        Language[] languages = Language.values();
        int count = languages.length;

        for (int index = 0; index < count; ++index) {
            Language lang = languages[index];
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String name = lang.name().toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String).toLowerCase(locale)");
            String value = json.optString(name);

            if (value.length() == 0) {
                Locale rootLocale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(rootLocale, "ROOT");
                name = lang.name().toUpperCase(rootLocale);
                Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String).toUpperCase(locale)");
                value = json.optString(name);
            }

            if (value.length() == 0) {
                value = json.optString(lang.name());
            }

            Intrinsics.checkNotNullExpressionValue(value, "value");
            if (value.length() != 0) {
                map.put(lang, value);
            }
        }

        for (Map.Entry<Language, String> entry : defaultValue.entrySet()) {
            if (map.get(entry.getKey()) == null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }

        return map;
    }

    /**
     * Converts a "transition-style" object according to its case-insensitive "type". An empty or
     * unrecognised type returns base, which parseNavigationTarget sets to the parent's style. The
     * "closeable" key for modal and the "dismissible" key for popups and sheets both default to
     * true.
     */
    @SuppressLint("DefaultLocale")
    public final TransitionStyle parseTransitionStyle(JSONObject json, TransitionStyle base) {
        String typeStr = json.optString("type", "");
        Intrinsics.checkNotNullExpressionValue(typeStr, "typeStr");
        boolean isEmpty = typeStr.length() == 0;
        if (isEmpty) {
            return base;
        }

        String type = typeStr.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(type, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (type) {
            case "push":
                return TransitionStyle.Push.INSTANCE;
            case "cross":
            case "cross-dissolve":
            case "crossdissolve":
                return TransitionStyle.CrossDissolve.INSTANCE;
            case "modal":
                return new TransitionStyle.Modal(json.optBoolean("closeable", true));
            case "popup": {
                String showingFromStr = json.optString("showing", "");
                Intrinsics.checkNotNullExpressionValue(showingFromStr, "this");
                // A missing anchor defaults to ScaleUp for showing and ScaleDown for dismissing.
                ModalTransition anchorFrom = showingFromStr.length() == 0 ? ModalTransition.ScaleUp : ModalTransition.Companion.parseAnchor(showingFromStr);

                String dismissingToStr = json.optString("dismissing", "");
                Intrinsics.checkNotNullExpressionValue(dismissingToStr, "this");
                ModalTransition anchorTo = dismissingToStr.length() == 0 ? ModalTransition.ScaleDown : ModalTransition.Companion.parseAnchor(dismissingToStr);

                // A missing object, an empty one, or one with more than two keys gives Size(0, 0).
                // With one or two keys, a missing dimension is 0, so {"width": 300} gives
                // Size(300, 0).
                JSONObject sizeJSON = json.optJSONObject("preferred-size");
                Size size;
                if (sizeJSON == null) {
                    size = null;
                } else if (sizeJSON.length() > 0 && sizeJSON.length() <= 2) {
                    size = new Size(sizeJSON.optInt("width", 0), sizeJSON.optInt("height", 0));
                } else {
                    size = new Size(0, 0);
                }

                if (size == null) {
                    size = new Size(0, 0);
                }

                boolean dismissible = json.optBoolean("dismissible", true);
                return new TransitionStyle.Overlay(new OverlayTransitionConfig(new ScreenTransition.Animated(anchorFrom, anchorTo, size), dismissible));
            }
            case "sheet":
            case "bottom":
            case "bottomsheet":
                // Sheets carry no animated transition, unlike popups, and only the dismissible
                // flag is read for them.
                return new TransitionStyle.Overlay(new OverlayTransitionConfig(ScreenTransition.None.INSTANCE, json.optBoolean("dismissible", true)));
            default:
                return base;
        }
    }
}
