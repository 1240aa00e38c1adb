package app.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.action.AccessoryActionConfig;
import app.action.AccessoryActionEvent;
import app.action.AccessoryAssetTypes;
import app.action.EventReceiver;
import app.action.AccessoryTrigger;
import app.action.Language;
import app.ui.Edge;
import app.ui.InsetsMode;
import app.uiconfig.LanguageChangeEvent;
import app.uiconfig.ResourceManager;
import common.UrlConstants;
import config.AppConfig;
import config.WebConfig;
import decoration.ViewStyler;
import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.OverlayTransitionConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.espwebui.EleWebViewContainer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import navigation.BarPosition;
import navigation.ModalTransition;
import navigation.ScreenTransition;
import navigation.SwipeVisibility;
import palette.ColorPalette;
import prefs.PreferenceHolder;
import scopes.DispatchScope;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages of the program in an AppActivityBase: web page with toolbar, inner tabs, overlay. */
@RunWith(RobolectricTestRunner.class)
public class PageFragmentsTest {
    /**
     * Loopback base URL; a page path such as "/menu" loads as BASE + "/menu", which every load
     * assertion compares against.
     */
    static final String BASE = "http://127.0.0.1:8080";

    /**
     * Empty concrete subclass so Robolectric can build the activity; startActivity registers it
     * with AppTheme before building.
     */
    public static class TestActivity extends AppActivityBase {}

    /** A receiver the program's rule source binds to each page (AppConfig.ruleSource); one per page. */
    static final class Recorder implements EventReceiver {
        final List<String> got = new ArrayList<>();
        /**
         * Flipped by register and unregister, so a test can see the page bind its receiver when
         * shown and release it when popped.
         */
        boolean registered;

        /**
         * Every Recorder shares the id "recorder", which is how it appears first in the
         * bound-receiver list the first test checks.
         */
        public Object getId() { return "recorder"; }
        public EventResult handle(EventData event, Function1<? super Map<String, ?>, Unit> feedback) {
            // Records the path and returns EventResult(true, false) for every event.
            got.add(event.path);
            return new EventResult(true, false);
        }
        public void register() { registered = true; }
        public void unregister() { registered = false; }
    }

    /**
     * One Recorder per page the rule source served, in creation order; tests take the last one as
     * the newest page's receiver.
     */
    final List<Recorder> recorders = new ArrayList<>();
    TestActivity activity;
    FragmentManager fm;

    /**
     * Order matters: the activity info and static config must be in place before buildActivity,
     * because the root page is created and bound during setup right after.
     */
    @Before
    public void startActivity() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        // Registers TestActivity with AppTheme in the shadow package manager so the built activity
        // gets that theme.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        WebConfig.baseUrl = BASE;
        UrlConstants.ROUTE_PREFIX = "app://";
        UrlRouter.addRule(new EventRule("test/:json", DispatchScope.BoundReceivers.INSTANCE));
        PreferenceHolder.sharedPreferences = app.getSharedPreferences("test", 0);
        // Called once per page, so each page gets a fresh Recorder appended to recorders.
        AppConfig.ruleSource = context -> {
            Recorder recorder = new Recorder();
            recorders.add(recorder);
            return Collections.singletonList(recorder);
        };
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        // The root page "/root" fills the container without a back-stack entry, so popping every
        // pushed page returns here with a back-stack count of 0.
        activity.createAndSetContainerFragment(toolbarPage("/root", TransitionStyle.Push.INSTANCE));
        idle();
    }

    @After
    public void reset() {
        // Removes the last rule in UrlRouter.rules, which is the one startActivity added as long
        // as no test appends another; baseUrl and the route prefix stay set and are overwritten by
        // the next startActivity.
        UrlRouter.rules.remove(UrlRouter.rules.size() - 1);
        AppConfig.ruleSource = null;
        PreferenceHolder.sharedPreferences = null;
        WebConfig.userAgent = null;
    }

    static void idle() {
        // Runs main-looper work due within the next 200 ms of shadow time, so tasks posted with a
        // short delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Routing hops between the registry's handler looper, the callback center's looper and the
     * main looper; three rounds of draining all three let a chain of posts from one to the next
     * finish.
     */
    static void idleRouter() {
        for (int i = 0; i < 3; i++) {
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
            idle();
        }
    }

    static NavigationInstruction instruction(String url, TransitionStyle transition, Map<BarPosition, SwipeVisibility> bars,
                                             List<InnerTabConfig> tabs) throws Exception {
        JSONObject params = new JSONObject().put("url", url);
        NavigationTargetParameter parameter = new NavigationTargetParameter("", Collections.emptyMap(), true, false,
                transition, StatusBarStyle.DEFAULT, true, new ScrollingConfig.Enabled(true, false), bars, tabs);
        return new NavigationInstruction("app://ui/" + Uri.encode(params.toString()), "ui", params, parameter);
    }

    static ToolbarFragment toolbarPage(String url, TransitionStyle transition) {
        // Wraps the checked exception from instruction in AssertionError so startActivity and the
        // tests can build pages without a throws clause.
        try {
            return ToolbarFragment.Companion.getFACTORY().create(
                    instruction(url, transition, Collections.emptyMap(), Collections.emptyList()), EnumSet.of(Edge.Bottom));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** As a navigation commits a page on top of the stack. */
    <T extends Fragment> T push(T page) {
        // replace with addToBackStack makes a back press pop back to the page below; the commit is
        // asynchronous, so idle runs it before the page is returned.
        fm.beginTransaction().replace(R.id.appActivityBaseContainerView, page).addToBackStack(null).commit();
        idle();
        return page;
    }

    static EleWebView webView(WebViewFragmentBase page) {
        return page.getWebViewContainer().getWebView();
    }

    /**
     * Robolectric's WebView never finishes a load by itself, so the test fires onPageFinished on
     * the view's own client; scripts held until load then run.
     */
    static void pageFinished(EleWebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        idle();
    }

    @Test
    public void toolbarPageShowsItsToolbarLoadsItsUrlBindsItsReceiversAndSendsAppResume() throws Exception {
        ToolbarFragment page = push(toolbarPage("/menu", TransitionStyle.Push.INSTANCE));
        assertSame(page, activity.currentFragment);
        Toolbar toolbar = (Toolbar) page.getTopBarView();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon()); // a pushed page has a back arrow

        EleWebView web = webView(page);
        assertEquals(BASE + "/menu", shadowOf(web).getLastLoadedUrl());
        List<Object> bound = new ArrayList<>();
        // Receiver ids may end in a hex#hex tail; the regex strips it so only the stable prefix is
        // compared, which is why one expected id ends in an underscore.
        for (EventHandler receiver : UrlRouter.registry.boundReceivers.get(web.getSenderId())) {
            bound.add(receiver.getId().toString().replaceAll("[0-9a-f]+#[0-9a-f]+$", ""));
        }
        assertEquals(Arrays.asList("recorder", "app_base_ui_event_receiver", "app_base_event_receiver_"), bound);
        Recorder recorder = recorders.get(recorders.size() - 1);
        assertTrue(recorder.registered);
        // Routed from the page's web view with BoundReceivers scope; the Recorder answers handled,
        // so it records "test".
        UrlRouter.INSTANCE.route("app://test/" + Uri.encode("{}"), web, DispatchScope.BoundReceivers.INSTANCE);
        idleRouter();
        assertEquals(Arrays.asList("test"), recorder.got);

        // "app-resume" was sent on activation; the page runs it once it has loaded.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        pageFinished(web);
        // The event becomes a JSON object with an "event" key and is run as
        // window.onAppEvent(...).
        assertEquals("window.onAppEvent({\"event\":\"app-resume\"})", shadowOf(web).getLastEvaluatedJavascript());

        // Popping the page must unbind every receiver of its sender id and unregister its
        // Recorder.
        activity.onBackPressed();
        idle();
        assertNull(UrlRouter.registry.boundReceivers.get(web.getSenderId()));
        assertTrue(!recorder.registered);
    }

    @Test
    public void threeAccessoryItemsFillTheMenuAndATapRoutesItsUrlOrFiresItsEvent() {
        ToolbarFragment page = push(toolbarPage("/menu", TransitionStyle.Push.INSTANCE));
        Map<AccessoryTrigger, AccessoryActionEvent> routes = Collections.singletonMap(AccessoryTrigger.TAP,
                new AccessoryActionEvent("app://test/" + Uri.encode("{\"item\":1}"), "", Collections.emptyMap()));
        Map<AccessoryTrigger, AccessoryActionEvent> fires = Collections.singletonMap(AccessoryTrigger.TAP,
                new AccessoryActionEvent("", "search-tapped", Collections.singletonMap("from", "menu")));
        // Three kinds of item: an image by resource name, a font icon drawn from the glyph in
        // "font-icon-index", and plain text with no icon.
        page.showAccessoryViews(Arrays.asList(
                new AccessoryActionConfig("ic_espwebappbase_close_24", "Close", AccessoryAssetTypes.IMAGE, routes,
                        Collections.emptyMap()),
                new AccessoryActionConfig("search", "Search", AccessoryAssetTypes.FONT_ICON, fires,
                        Collections.singletonMap("font-icon-index", "S")),
                new AccessoryActionConfig("total", "1,200 yen", AccessoryAssetTypes.TEXT, Collections.emptyMap(),
                        Collections.emptyMap())));
        idle();

        Menu menu = ((Toolbar) page.getTopBarView()).getMenu();
        assertEquals(3, menu.size());
        assertNotNull(menu.getItem(0).getIcon());
        assertNotNull(menu.getItem(1).getIcon());
        assertNull(menu.getItem(2).getIcon());
        // The text item's title is a Spanned whose colour span must be the default palette's
        // bright green.
        Spanned total = (Spanned) menu.getItem(2).getTitle();
        assertEquals("1,200 yen", total.toString());
        assertEquals((int) ColorPalette.DEFAULT.colors.brightGreen,
                total.getSpans(0, total.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        idleRouter();
        assertEquals(Arrays.asList("test"), recorders.get(recorders.size() - 1).got);

        EleWebView web = webView(page);
        // The page is marked loaded first, so the second item's event is evaluated at once instead
        // of being held.
        pageFinished(web);
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        idle();
        // The event's params are merged into the same JSON object as the "event" key.
        assertEquals("window.onAppEvent({\"event\":\"search-tapped\",\"from\":\"menu\"})",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aTapOnAnAccessoryItemFiresItsOwnEvent() {
        // Two items with different events; tapping index 1 must fire save-tapped, not the first
        // item's scan-tapped, so each item keeps its own action.
        ToolbarFragment page = push(toolbarPage("/menu", TransitionStyle.Push.INSTANCE));
        page.showAccessoryViews(Arrays.asList(
                new AccessoryActionConfig("scan", "Scan", AccessoryAssetTypes.TEXT, Collections.singletonMap(AccessoryTrigger.TAP,
                        new AccessoryActionEvent("", "scan-tapped", Collections.emptyMap())), Collections.emptyMap()),
                new AccessoryActionConfig("save", "Save", AccessoryAssetTypes.TEXT, Collections.singletonMap(AccessoryTrigger.TAP,
                        new AccessoryActionEvent("", "save-tapped", Collections.emptyMap())), Collections.emptyMap())));
        idle();
        EleWebView web = webView(page);
        pageFinished(web);

        Menu menu = ((Toolbar) page.getTopBarView()).getMenu();
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        idle();
        assertEquals("window.onAppEvent({\"event\":\"save-tapped\"})", shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * The Toolbar's navigation button has no public getter; it is found as the first ImageButton
     * child, or null if there is none.
     */
    static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aNonClosableModalSwallowsBackAndAClosableOneClosesFromItsButton() {
        // Modal(false) shows no navigation icon, and a back press leaves it current with the back
        // stack still at 1, this page above the root.
        ToolbarFragment locked = push(toolbarPage("/terms", new TransitionStyle.Modal(false)));
        assertNull(((Toolbar) locked.getTopBarView()).getNavigationIcon());
        activity.onBackPressed();
        idle();
        assertSame(locked, activity.currentFragment);
        assertEquals(1, fm.getBackStackEntryCount());

        ToolbarFragment modal = push(toolbarPage("/help", new TransitionStyle.Modal(true)));
        // Modal(true) has a close button; clicking it pops the modal and the locked page below
        // becomes current again.
        navigationButton((Toolbar) modal.getTopBarView()).performClick();
        idle();
        assertSame(locked, activity.currentFragment);
        activity.onBackPressed(); // the modal below swallows back again
        idle();
        assertSame(locked, activity.currentFragment);
        assertEquals(1, fm.getBackStackEntryCount());
    }

    @Test
    public void aLanguageChangeReloadsTheShownPageWithTheNewUserAgent() {
        ToolbarFragment page = push(toolbarPage("/menu", TransitionStyle.Push.INSTANCE));
        EleWebView web = webView(page);
        // Loads about:blank first, so seeing BASE + "/menu" afterwards proves the language change
        // reloaded the page.
        web.loadUrl("about:blank");
        WebConfig.userAgent = "OneQR EN";
        // What ResourceManager does for a language change: tell its observers.
        for (java.lang.ref.WeakReference<app.uiconfig.LanguageObserver> observer : ResourceManager.observers) {
            if (observer.get() == page) {
                page.onLanguageEvent(new LanguageChangeEvent.LanguageChanged(Language.EN));
            }
        }
        idle();
        assertEquals("OneQR EN", web.getSettings().getUserAgentString());
        assertEquals(BASE + "/menu", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPullLoadsThePageOnce() {
        ToolbarFragment page = push(toolbarPage("/menu", TransitionStyle.Push.INSTANCE));
        EleWebView web = webView(page);
        web.loadUrl("about:blank");
        // refreshAndReload loads the page URL at once; the posted onRefresh then must not load it
        // again, so the last load stays about:blank and one pull gives exactly one load.
        EleWebViewContainer.refreshAndReload(page.getWebViewContainer()); // what the pull runs
        assertEquals(BASE + "/menu", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("about:blank");
        idle(); // the page's onRefresh
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void innerTabsShowTwoTabsTitledInTheCurrentLanguage() throws Exception {
        // With LANGUAGE set to EN, the first tab shows its EN title "Home", while the second,
        // having no translations, falls back to "News"; the web view loads the first tab's
        // "/home".
        PreferenceHolder.sharedPreferences.edit().putString("LANGUAGE", "EN").commit();
        MultiWebFragment tabs = push(MultiWebFragment.Companion.create(instruction("/tabs", TransitionStyle.Push.INSTANCE,
                Collections.singletonMap(BarPosition.TOP_BAR, SwipeVisibility.ALWAYS_SHOW), Arrays.asList(
                        new InnerTabConfig("Start", Collections.singletonMap(Language.EN, "Home"), "/home"),
                        new InnerTabConfig("News", Collections.emptyMap(), "/news")))));
        assertTrue(tabs.getTopBarView() instanceof Toolbar);
        TabLayout tabLayout = tabs.getTabLayout();
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Home", tabLayout.getTabAt(0).getText().toString());
        assertEquals("News", tabLayout.getTabAt(1).getText().toString());
        assertEquals(BASE + "/home", shadowOf(webView(tabs)).getLastLoadedUrl());

        PreferenceHolder.sharedPreferences.edit().putString("LANGUAGE", "JA").commit();
        // JA has no entry in the first tab's map, so its title falls back to "Start".
        tabs.onLanguageEvent(new LanguageChangeEvent.LanguageChanged(Language.JA));
        idle();
        assertEquals("Start", tabLayout.getTabAt(0).getText().toString());
    }

    OverlayFragment overlay(OverlayTransitionConfig config) throws Exception {
        OverlayFragment overlay = new OverlayFragment();
        Bundle args = new Bundle();
        // The instruction goes under the "UiInstrauction" key with an Overlay transition built
        // from the given config; the overlay is then pushed like any page.
        args.putParcelable("UiInstrauction", instruction("/sheet", new TransitionStyle.Overlay(config),
                Collections.emptyMap(), Collections.emptyList()));
        overlay.setArguments(args);
        return push(overlay);
    }

    static void tap(View view, float x, float y) {
        // Down and up at one point and instant, dispatched straight to the view, then idle so a
        // dismissal it causes is committed.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aSheetOverlayTakes93PercentOfTheHeightAndATapOutsideClosesIt() throws Exception {
        OverlayFragment sheet = overlay(new OverlayTransitionConfig(ScreenTransition.None.INSTANCE, true));
        Rect window = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        View container = sheet.requireView().findViewById(R.id.overlay_web_fragment_container_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // A sheet is full width, bottom-aligned and 93 percent of the window height; for a window
        // 800 pixels high that is (int) 744.0 = 744.
        assertEquals((int) (window.height() * 0.93), params.height);
        assertEquals(window.width(), params.width);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The overlay hosts its page as a child ToolbarFragment tagged "overlay_web_fragment_"
        // plus the path.
        assertTrue(sheet.getChildFragmentManager().findFragmentByTag("overlay_web_fragment_/sheet") instanceof ToolbarFragment);
        assertSame(sheet, activity.currentFragment);

        // A tap near the bottom lands on the sheet and keeps it; a tap at (5, 5) lies above the
        // sheet, pops it to a back-stack count of 0 and leaves the root page current.
        tap(sheet.requireView(), window.width() / 2f, window.height() - 5); // inside: stays
        assertSame(sheet, activity.currentFragment);
        tap(sheet.requireView(), 5, 5);
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(activity.currentFragment instanceof ToolbarFragment);
    }

    @Test
    public void anOverlayShowsItsPageAgainWhenAPagePushedOverItCloses() throws Exception {
        OverlayFragment sheet = overlay(new OverlayTransitionConfig(ScreenTransition.None.INSTANCE, true));
        Fragment inner = sheet.getChildFragmentManager().findFragmentByTag("overlay_web_fragment_/sheet");
        // A page pushed over the overlay and popped must leave the same inner child in the
        // overlay's container, with its view recreated.
        push(toolbarPage("/detail", TransitionStyle.Push.INSTANCE));
        activity.onBackPressed();
        idle();
        assertSame(sheet, activity.currentFragment);
        assertSame(inner, sheet.getChildFragmentManager().findFragmentById(R.id.overlay_web_fragment_container_view));
        assertNotNull(inner.getView());
    }

    @Test
    public void aPopupIsCentredAndSizedWithinTheWindowAndStaysOnAnOutsideTapWhenNotDismissible() throws Exception {
        OverlayFragment popup = overlay(new OverlayTransitionConfig(
                new ScreenTransition.Animated(ModalTransition.ScaleUp, ModalTransition.ScaleDown, new Size(200, 2000)), false));
        Rect window = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        float dp = activity.getResources().getDisplayMetrics().density;
        View container = popup.requireView().findViewById(R.id.overlay_web_fragment_container_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Portrait: the width asked for (at least 120dp), the height at most 1.5 times the width left by 42dp margins.
        assertEquals((int) (200 * dp), params.width);
        // For 200 by 2000 dp in portrait, the width is 200dp and the height is capped at 1.5 times
        // the width left after 42dp margins on each side; at density 1 in a 320-pixel-wide window
        // that is (320 − 84) × 1.5 = 354.
        assertEquals((int) ((window.width() - 84 * dp) * 1.5f), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));

        // With dismissal off, neither an outside tap nor a back press closes the popup.
        tap(popup.requireView(), 1, 1);
        activity.onBackPressed();
        idle();
        assertSame(popup, activity.currentFragment);
    }

    @Test
    public void systemBarInsetsPadOrShiftTheChosenEdgesOnce() {
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build();
        View bar = new View(activity);
        bar.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        // Inclusive(true) on the top edge pads the top by the inset and grows the height by it: 20
        // pixels of padding and 100 + 20 = 120.
        ViewStyler.applyInsets(bar, EnumSet.of(Edge.Top), new InsetsMode.Inclusive(true));
        ViewCompat.dispatchApplyWindowInsets(bar, insets);
        // A second dispatch of the same insets must not add again, so the values stay 20 and 120
        // rather than 40 and 140.
        ViewCompat.dispatchApplyWindowInsets(bar, insets);
        assertEquals(Arrays.asList(0, 20, 0, 0, 120),
                Arrays.asList(bar.getPaddingLeft(), bar.getPaddingTop(), bar.getPaddingRight(), bar.getPaddingBottom(),
                        bar.getLayoutParams().height));

        View content = new View(activity);
        FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(300, 100);
        margins.setMargins(1, 1, 1, 1);
        content.setLayoutParams(margins);
        // Exclusive mode shifts the chosen edges by margins instead: left becomes 10 and bottom
        // 40, replacing the 1 on those edges, while top and right keep 1 and no padding is added.
        ViewStyler.applyInsets(content, EnumSet.of(Edge.Left, Edge.Bottom), InsetsMode.Exclusive.INSTANCE);
        ViewCompat.dispatchApplyWindowInsets(content, insets);
        assertEquals(Arrays.asList(10, 1, 1, 40), Arrays.asList(margins.leftMargin, margins.topMargin,
                margins.rightMargin, margins.bottomMargin));
        assertEquals(0, content.getPaddingTop());
    }
}
