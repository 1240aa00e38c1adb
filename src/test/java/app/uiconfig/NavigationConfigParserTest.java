/*
 * Tests the UI-config parsing. load runs JSON through NavigationConfigParser to get a RawUIConfig,
 * turns each raw rule into a NavigationRule with toRule, and assembles a UIConfig. The tests check
 * key mappings on that UIConfig, the defaults for missing keys and which entries are dropped. Two
 * tests write parsed values into a Parcel and read them back, a NavigationInstruction inside a
 * Bundle and a TransitionStyle.Overlay directly, then compare them with the originals. The last
 * test covers RuleConfigParser turning event JSON into an EventConfig.
 */
package app.uiconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import app.action.EventConfig;
import app.action.Language;
import events.EventRule;
import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.OverlayTransitionConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;
import navigation.ModalTransition;
import navigation.NavigationDefaults;
import navigation.NavigationPrivilege;
import navigation.NavigationPrivilegeDetail;
import navigation.NavigationPrivilegeMatch;
import navigation.NavigationPrivilegeRedirect;
import navigation.NavigationRule;
import navigation.RawNavigationRule;
import navigation.RawUIConfig;
import navigation.ScreenTransition;
import navigation.UIConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scopes.DispatchScope;

@RunWith(RobolectricTestRunner.class)
public class NavigationConfigParserTest {
    /**
     * Shared by the first two tests, this holds two categories and one rule with three tabs and
     * two privileges.
     */
    private static final String CONFIG = "{\"version\":\"1.0.1\","
            + "\"default-settings\":{\"home-url\":\"https://shop.example/\",\"login-url\":\"https://shop.example/login\"},"
            + "\"categories\":["
            + " {\"url\":\"/home\",\"image\":\"ic_home\",\"selected-image\":\"ic_home_on\",\"image-size\":\"24,24\",\"title-size\":10,"
            + "  \"title-color\":\"112233\",\"title\":\"Home\",\"title-i18n\":{\"en\":\"Home\",\"ja\":\"ホーム\"}},"
            + " {\"url\":\"/scanner\",\"image\":\"ic_scan\",\"decoration\":\"top-right\",\"title-i18n\":{\"EN\":\"Scan\",\"tw\":\"掃描\"}}],"
            + "\"rules\":[{\"path\":\"ui\",\"merge-strategy\":\"replace\",\"status-bar-style\":\"light\","
            + " \"transition-style\":{\"type\":\"sheet\",\"dismissible\":false},"
            + " \"tabs\":[{\"title\":\"New\",\"url\":\"https://shop.example/new\"},{\"title\":\"\",\"url\":\"x\"},"
            + "  {\"title\":\"Sale\",\"title-i18n\":{\"ja\":\"セール\"},\"url\":\"https://shop.example/sale\"}],"
            + " \"privileges\":[{\"match\":{\"url\":\"https://shop\\\\.example/members/.*\"},\"redirect\":{\"path\":\"login\"}},"
            + "  {\"match\":{\"url\":\"x\"},\"redirect\":\"not an object\"}]}]}";

    private static UIConfig load(String json) throws Exception {
        // As RouteConfigLoader.loadConfig runs it: through the ConfigParser interface, then rules -> toRule().
        ConfigParser<?> parser = NavigationConfigParser.INSTANCE;
        // The parser is typed as ConfigParser<?>, so parse is called through the interface and its
        // result is cast to RawUIConfig.
        RawUIConfig raw = (RawUIConfig) parser.parse(new JSONObject(json));
        List<NavigationRule> rules = new ArrayList<>();
        for (RawNavigationRule rawRule : raw.rawRules) rules.add(rawRule.toRule());
        return new UIConfig(raw.categories, rules, raw.defaultSettings);
    }

    @Test
    public void uiConfigJsonBecomesUiConfig() throws Exception {
        UIConfig config = load(CONFIG);

        assertEquals("https://shop.example/login", config.defaultSettings.loginUrl);
        // The default settings give no value for shareFrom, so it comes back as an empty string.
        assertEquals("", config.defaultSettings.shareFrom);
        assertEquals(2, config.categories.size());
        UICategory home = config.categories.get(0), scanner = config.categories.get(1);
        assertEquals("/home", home.url);
        // "24,24" is split into width and height.
        assertEquals(new Size(24, 24), home.imageSize);
        assertEquals(10f, home.titleSize, 0f);
        // The six hex digits "112233" gain a full alpha byte, giving 0xFF112233.
        assertEquals(Integer.valueOf(0xFF112233), home.titleColor);
        // title-i18n keys become Language values regardless of case: "en" and "EN" both give
        // Language.EN, and "tw" gives Language.TW.
        assertEquals("ホーム", home.targetParameter.titleI18n.get(Language.JA));
        assertEquals("Home", home.targetParameter.titleI18n.get(Language.EN));
        assertEquals("/scanner", scanner.url);
        // "top-right" maps to 2.
        assertEquals(2, scanner.decorationPosition);
        assertEquals("掃描", scanner.targetParameter.titleI18n.get(Language.TW));
        assertEquals("Scan", scanner.targetParameter.titleI18n.get(Language.EN));
        // The instruction for a category carries the category's url in jsonParams.
        assertEquals("/scanner", scanner.toNavigationInstruction().jsonParams.getString("url"));

        NavigationRule ui = config.rules.get(0);
        assertEquals("ui", ui.path);
        // "replace" maps to 2; a rule without the key gets 1, as missingKeysTakeNavigationDefaults
        // checks.
        assertEquals(2, ui.mergeStrategy);
        // The privilege whose redirect is not an object is dropped.
        assertEquals(List.of(new NavigationPrivilege(new NavigationPrivilegeMatch("https://shop\\.example/members/.*"),
                new NavigationPrivilegeDetail.Redirect(new NavigationPrivilegeRedirect("login")))), ui.privileges);
        NavigationTargetParameter target = ui.targetParameter;
        // "sheet" with dismissible false gives an Overlay whose container transition is None.
        assertEquals(new TransitionStyle.Overlay(new OverlayTransitionConfig(ScreenTransition.None.INSTANCE, false)), target.transition);
        assertEquals(StatusBarStyle.LIGHT_CONTENT, target.statusBarStyle);
        // Three tabs are configured but two remain, and the second of them is Sale.
        assertEquals(2, target.innerTabs.size());
        InnerTabConfig sale = target.innerTabs.get(1);
        assertEquals("https://shop.example/sale", sale.url);
        assertEquals("セール", sale.getTitleI18n().get(Language.JA));
        // No key in the rule sets refreshable, yet it is true.
        assertTrue(target.refreshable);
    }

    @Test
    public void instructionSurvivesParcelInFragmentArguments() throws Exception {
        NavigationRule ui = load(CONFIG).rules.get(0);
        // The raw URL is "ui/" followed by the percent-encoded form of the JSON passed as params.
        NavigationInstruction instruction = new NavigationInstruction("ui/%7B%22url%22%3A%22https%3A%2F%2Fshop.example%2Fnew%22%7D",
                "ui", new JSONObject().put("url", "https://shop.example/new"), ui.targetParameter);
        Bundle arguments = new Bundle();
        arguments.putParcelable("Instruction", instruction);

        // The Bundle is written and read back the way saved fragment arguments are. The position
        // is reset to 0 before reading, and this class's loader lets the Parcelable classes be
        // found.
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        NavigationInstruction back = restored.getParcelable("Instruction");

        assertEquals(instruction.rawUrl, back.rawUrl);
        assertEquals("ui", back.action);
        assertEquals("https://shop.example/new", back.jsonParams.getString("url"));
        // The whole target parameter compares equal after the round trip.
        assertEquals(ui.targetParameter, back.parameter);
    }

    @Test
    public void popupTransitionGivesOverlayConfig() {
        // "from-bottom" sets the showing side; no key names the dismissing side.
        JSONObject popup = new JSONObject(java.util.Map.of("type", "Popup", "showing", "from-bottom",
                "preferred-size", java.util.Map.of("width", 300, "height", 200), "dismissible", false));
        // With a null base, the type in the JSON decides the style.
        TransitionStyle.Overlay overlay = (TransitionStyle.Overlay) NavigationConfigParser.INSTANCE.parseTransitionStyle(popup, null);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(overlay, 0);
        parcel.setDataPosition(0);
        // Reading with TransitionStyle's class loader lets the Overlay class be resolved.
        TransitionStyle.Overlay back = parcel.readParcelable(TransitionStyle.class.getClassLoader());
        parcel.recycle();
        // The same checks run on the parsed value and on the one read back from the Parcel.
        for (TransitionStyle.Overlay style : List.of(overlay, back)) {
            ScreenTransition.Animated animated = (ScreenTransition.Animated) style.config.containerStyle;
            assertSame(ModalTransition.FromBottom, animated.showingFrom);
            // ScaleDown comes without any key for it in the JSON.
            assertSame(ModalTransition.ScaleDown, animated.dismissingTo);
            assertEquals(new Size(300, 200), animated.size);
            assertFalse(style.config.dismissible);
        }
        TransitionStyle base = TransitionStyle.Push.INSTANCE;
        // JSON with no type hands back the given base object itself.
        assertSame(base, NavigationConfigParser.INSTANCE.parseTransitionStyle(new JSONObject(), base));
    }

    @Test
    public void missingKeysTakeNavigationDefaults() throws Exception {
        // The second category has no url and the second rule has no path; both are dropped, as the
        // sizes below show.
        UIConfig config = load("{\"categories\":[{\"url\":\"/a\"},{\"image\":\"no url\"}],\"rules\":[{\"path\":\"outer\"},{\"title\":\"no path\"}]}");

        // With no default-settings object, the home URL is empty.
        assertEquals("", config.defaultSettings.homeUrl);
        assertEquals(1, config.categories.size());
        UICategory category = config.categories.get(0);
        // Without image-size the size is -2 by -2, without title-size the title size is 12, and
        // titleColor stays null.
        assertEquals(new Size(-2, -2), category.imageSize);
        assertEquals(12f, category.titleSize, 0f);
        assertNull(category.titleColor);
        assertEquals(NavigationDefaults.DEFAULT_TARGET_PARAMETER, category.targetParameter);
        assertEquals(1, config.rules.size());
        NavigationRule rule = config.rules.get(0);
        assertEquals(NavigationDefaults.DEFAULT_TARGET_PARAMETER, rule.targetParameter);
        // The default parameter uses StatusBarStyle.DEFAULT and the shared Push instance.
        assertEquals(StatusBarStyle.DEFAULT, rule.targetParameter.statusBarStyle);
        assertSame(TransitionStyle.Push.INSTANCE, rule.targetParameter.transition);
        assertEquals(1, rule.mergeStrategy);
        assertTrue(rule.privileges.isEmpty());
    }

    @Test
    public void eventConfigKeepsASingleRule() throws Exception {
        EventConfig one = RuleConfigParser.INSTANCE.parse(new JSONObject(
                "{\"callbackTrigger\":\"oneqr://\",\"jsonParameterKey\":\"json\",\"rules\":[{\"event\":\"ui/:json\",\"dispatch_target\":\"broadcast\"}]}"));
        // "broadcast" as dispatch_target gives DispatchScope.Broadcast.
        assertEquals(new EventConfig("oneqr://", "json", List.of(new EventRule("ui/:json", DispatchScope.Broadcast.INSTANCE))), one);

        // With no dispatch_target each rule gets BoundReceivers, and both rules are kept.
        EventConfig two = RuleConfigParser.INSTANCE.parse(new JSONObject("{\"rules\":[{\"event\":\"a/:json\"},{\"event\":\"b\"}]}"));
        assertEquals(List.of(new EventRule("a/:json", DispatchScope.BoundReceivers.INSTANCE),
                new EventRule("b", DispatchScope.BoundReceivers.INSTANCE)), two.rules);
        // An empty rules array gives an empty list rather than a failure.
        assertTrue(RuleConfigParser.INSTANCE.parse(new JSONObject("{\"rules\":[]}")).rules.isEmpty());
    }
}
