package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.bottombar.MultiWebFragment;
import app.bottombar.ToolbarFragment;
import app.bottombar.WebViewFragmentBase;
import app.network.ApiClient;
import app.network.JsonGetRequest;
import app.tracking.center.Tracker;
import app.tracking.center.TrackerRegistry;
import app.ui.Edge;
import app.uiconfig.DelegatingCookieManager;
import common.UrlConstants;
import config.WebConfig;
import dialogs.MessageDialog;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;
import jp.alverex.android.espwebappbase.data.uiconfig.ScrollingConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.StatusBarStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.android.espwebui.EleWebView;
import kotlin.collections.MapsKt;
import navigation.BarPosition;
import navigation.SwipeVisibility;
import prefs.PreferenceHolder;
import stubserver.StubServer;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bridge commands as a page sends them: its URL routed through UrlRouter with the page's sender. */
@RunWith(RobolectricTestRunner.class)
public class WebMessageHandlerTest {
    /**
     * Public and static so ImagePickerTest can build the same activity.
     */
    public static class TestActivity extends AppActivityBase {}

    TestActivity activity;
    ToolbarFragment page;
    StubServer server;

    @Before
    public void startActivity() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        WebConfig.baseUrl = "http://127.0.0.1:8080";
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.createAndSetContainerFragment(toolbarPage("/root"));
        idle();
        // The tested page sits on the back stack above "/root". The close tests count entries from
        // this state.
        page = push(toolbarPage("/menu"));
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        ApiClient.defaultHeaders = new LinkedHashMap<>();
    }

    public static void idle() {
        // idleFor advances the clock by 200 ms, so delayed posts such as transitions run too, not
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static NavigationInstruction instruction(String url, Map<BarPosition, SwipeVisibility> bars, List<InnerTabConfig> tabs) {
        try {
            JSONObject params = new JSONObject().put("url", url);
            // Only the URL, bars and tabs vary between test pages. Every other parameter is the
            // same for all of them.
            NavigationTargetParameter parameter = new NavigationTargetParameter("", Collections.emptyMap(), true, false,
                    TransitionStyle.Push.INSTANCE, StatusBarStyle.DEFAULT, true, new ScrollingConfig.Enabled(true, false), bars, tabs);
            // The instruction's URL is what a page would route for "ui" with these parameters.
            return new NavigationInstruction("oneqr://ui/" + Uri.encode(params.toString()), "ui", params, parameter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static ToolbarFragment toolbarPage(String url) {
        return ToolbarFragment.Companion.getFACTORY().create(
                instruction(url, Collections.emptyMap(), Collections.emptyList()), EnumSet.of(Edge.Bottom));
    }

    <T extends Fragment> T push(T fragment) {
        // replace plus addToBackStack makes each push one back-stack entry, which the close tests
        // count.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.appActivityBaseContainerView, fragment)
                .addToBackStack(null).commit();
        idle();
        return fragment;
    }

    public static EleWebView web(WebViewFragmentBase page) {
        return page.getWebViewContainer().getWebView();
    }

    /** What the page does: it calls the route prefix's URL for the command, with the JSON as its last segment. */
    boolean send(WebViewFragmentBase from, String command, String json) {
        boolean handled = UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + command + "/" + Uri.encode(json), web(from));
        idleRouter();
        return handled;
    }

    public static void idleRouter() {
        // A handler on one looper can post to the other or to the main looper. Three rounds let
        // such chains finish, for example a dialog click that routes a URL whose handler then
        // posts feedback.
        for (int i = 0; i < 3; i++) {
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
            idle();
        }
    }

    public static void pageFinished(EleWebView web) {
        // Calls the web view client directly, because no real load finishes under Robolectric.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        idle();
    }

    static String title(WebViewFragmentBase page) {
        return String.valueOf(((Toolbar) page.getTopBarView()).getTitle());
    }

    static void collect(View view, Class<?> type, List<View> found) {
        // Hidden views are skipped, so a button that is laid out but not shown does not shift the
        // indexes the tests click by.
        if (type.isInstance(view) && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @Test
    public void setTitleSetsThePageTitle() {
        assertTrue(send(page, "set-title", "{\"title\":\"Order #12\"}"));
        assertEquals("Order #12", title(page));
    }

    @Test
    public void copyFillsTheClipboard() {
        assertTrue(send(page, "copy", "{\"content\":\"QR-4711\"}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QR-4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messageDialogShowsTheButtonsAndAClickRoutesItsUrlAndFeedsTheActionBack() {
        EleWebView web = web(page);
        pageFinished(web);
        // The button's action is itself a routed command: a set-title URL with its JSON encoded as
        // the last segment.
        String ok = "{\"title\":\"OK\",\"style\":\"highlight\",\"action\":{\"routableUrl\":\"" + UrlConstants.ROUTE_PREFIX
                + "set-title/" + Uri.encode("{\"title\":\"Deleted\"}") + "\"}}";
        assertTrue(send(page, "message-dialog", "{\"title\":\"Delete?\",\"message\":\"The coupon goes.\",\"hash\":\"h1\","
                + "\"actions\":[" + ok + ",{\"title\":\"Cancel\",\"style\":\"CANCEL\",\"action\":{}},{\"title\":\"Odd\",\"style\":\"loud\",\"action\":{}}]}"));

        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag);
        // Not cancelable, so the page always gets a button's action back rather than a dismissal.
        assertFalse(dialog.isCancelable());
        List<View> buttons = new ArrayList<>();
        collect(dialog.requireDialog().getWindow().getDecorView(), Button.class, buttons);
        List<String> labels = new ArrayList<>();
        for (View button : buttons) labels.add(((Button) button).getText().toString());
        assertEquals(Arrays.asList("OK", "Cancel"), labels); // the button of unknown style is dropped
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("message-dialog")); // the result waits for the user

        buttons.get(0).performClick();
        idleRouter();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag));
        assertEquals("Deleted", title(page));
        String feedback = shadowOf(web).getLastEvaluatedJavascript();
        // The result is delivered as window.onAppEvent with the event name, the request's hash and
        // the clicked button's title.
        assertTrue(feedback, feedback.startsWith("window.onAppEvent({") && feedback.contains("\"event\":\"message-dialog\"")
                && feedback.contains("\"hash\":\"h1\"") && feedback.contains("\"title\":\"OK\""));
    }

    @Test
    public void messageDialogWithNoUsableButtonIsRefused() {
        // With every button dropped for its style, the command is refused and no dialog is shown.
        assertFalse(send(page, "message-dialog", "{\"title\":\"Delete?\",\"actions\":[{\"title\":\"Odd\",\"style\":\"loud\",\"action\":{}}]}"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag));
    }

    @Test
    public void closeCurrentPopsOnePageAndCloseAllLeavesTheRoot() {
        ToolbarFragment top = push(toolbarPage("/detail"));
        assertTrue(send(top, "close", "{\"type\":\"current\"}"));
        idle();
        assertSame(page, activity.currentFragment);
        // Closing the current page pops only the pushed "/detail". The "/menu" entry stays.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        top = push(toolbarPage("/detail"));
        assertTrue(send(top, "close", "{\"type\":\"all\"}"));
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        WebViewFragmentBase root = (WebViewFragmentBase) activity.currentFragment;
        // Closing all pops every entry and reloads the root page's URL.
        assertEquals(WebConfig.baseUrl + "/root", shadowOf(web(root)).getLastLoadedUrl());
        // An unknown close type is refused.
        assertFalse(send(root, "close", "{\"type\":\"sideways\"}"));
    }

    @Test
    public void closeWithNoTypeFailsAndClosesNothing() {
        ToolbarFragment top = push(toolbarPage("/detail"));
        assertFalse(send(top, "close", "{}"));
        assertSame(top, activity.currentFragment);
        // Nothing is popped: both pushed pages are still on the stack.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void accessoryActionsFillTheToolbarMenu() {
        assertTrue(send(page, "accessory-actions", "{\"actions\":[{\"name\":\"search\",\"title\":\"Search\","
                + "\"preferred-assets-type\":\"text\",\"action\":[{\"type\":\"tap\",\"event\":{\"triggerableJSEvent\":{\"name\":\"s\"}}}]},"
                + "{\"name\":\"x\",\"preferred-assets-type\":\"video\"}]}"));
        Menu menu = ((Toolbar) page.getTopBarView()).getMenu();
        // The action with the unknown asset type "video" gets no menu item.
        assertEquals(1, menu.size());
        assertEquals("Search", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void setLanguageStoresTheLanguageAndReloadsThePage() {
        EleWebView web = web(page);
        web.loadUrl("about:blank");
        assertTrue(send(page, "set-language", "{\"language\":\"en\"}"));
        // The language is stored in upper case, and the current page is reloaded from its own URL.
        assertEquals("EN", PreferenceHolder.sharedPreferences.getString("LANGUAGE", null));
        assertEquals(WebConfig.baseUrl + "/menu", shadowOf(web).getLastLoadedUrl());
        // An unknown language is refused.
        assertFalse(send(page, "set-language", "{\"language\":\"klingon\"}"));
    }

    @Test
    public void cookiesAreSharedBetweenHttpRequestsAndTheWebViews() throws Exception {
        // Cookies from HTTP requests go through this handler, so the server's Set-Cookie shows up
        // in the web views' CookieManager, and cookies set there are sent with later requests.
        assertTrue(CookieHandler.getDefault() instanceof DelegatingCookieManager);
        AtomicReference<String> sent = new AtomicReference<>();
        server = StubServer.start().handle("/login", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            StubServer.reply(ex, 200, "application/json", "{}");
        }).handle("/me", ex -> {
            sent.set(ex.getRequestHeaders().getFirst("Cookie"));
            StubServer.reply(ex, 200, "application/json", "{}");
        });
        ApiClient.INSTANCE.execute(server.baseUrl() + "login", new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        assertEquals("session=s1", CookieManager.getInstance().getCookie(server.baseUrl() + "login"));
        CookieManager.getInstance().setCookie(server.baseUrl(), "theme=dark");
        ApiClient.INSTANCE.execute(server.baseUrl() + "me", new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        assertTrue(sent.get(), sent.get().contains("theme=dark"));
    }

    @Test
    public void trackEventReachesARegisteredTrackerWithItsNameAndParams() {
        List<Object[]> tracked = new ArrayList<>();
        Tracker tracker = (name, params) -> tracked.add(new Object[]{name, params});
        TrackerRegistry.addTracker(tracker, false);
        assertTrue(send(page, "track-event", "{\"name\":\"purchase\",\"params\":{\"amount\":300}}"));
        assertEquals(1, tracked.size());
        assertEquals("purchase", tracked.get(0)[0]);
        // The numeric parameter reaches the tracker as the Integer 300.
        assertEquals(Collections.singletonMap("amount", 300), tracked.get(0)[1]);
        // Without a name the event is refused and the tracker is not called again.
        assertFalse(send(page, "track-event", "{\"params\":{}}"));
        assertEquals(1, tracked.size());
    }

    @Test
    public void openBrowserAndSettingsStartTheirIntents() {
        assertTrue(send(page, "open", "{\"target\":\"browser\",\"extra\":{\"url\":\"https://127.0.0.1/coupons\"}}"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1/coupons", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        assertTrue(send(page, "open", "{\"target\":\"settings\"}"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // A javascript: URL is refused and starts no activity.
        assertFalse(send(page, "open", "{\"target\":\"browser\",\"extra\":{\"url\":\"javascript:alert(1)\"}}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void triggerPageActionWaitsUntilThePageSaysItIsReady() {
        EleWebView web = web(page);
        assertTrue(send(page, "trigger-page-action", "{\"event-name\":\"refresh-cart\",\"parameters\":{\"id\":7}}"));
        // Before "pageReady" the event is held back and no JavaScript is evaluated.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(send(page, "pageReady", "{}"));
        // The held event is delivered with its parameters merged into the same object as "event".
        assertEquals("window.onAppEvent({\"event\":\"refresh-cart\",\"id\":7})", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void showLocalNotificationShowsABannerOnThePageWhoseButtonRoutesItsUrl() {
        String event = "{\"routableUrl\":\"" + UrlConstants.ROUTE_PREFIX + "set-title/" + Uri.encode("{\"title\":\"Undone\"}") + "\"}";
        assertTrue(send(page, "show-local-notification", "{\"level\":\"warning\",\"message\":\"Coupon used\","
                + "\"action\":{\"title\":\"Undo\",\"event\":" + event + "}}"));
        List<View> bars = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class, bars);
        assertEquals(1, bars.size());
        assertEquals("Coupon used", ((TextView) bars.get(0).findViewById(R.id.snackbar_text)).getText().toString());
        bars.get(0).findViewById(R.id.snackbar_action).performClick();
        idleRouter();
        assertEquals("Undone", title(page));
        // An unknown level is refused.
        assertFalse(send(page, "show-local-notification", "{\"level\":\"loud\",\"message\":\"x\"}"));
    }

    @Test
    public void showLoadingShowsALoadingDialogAndHideLoadingDismissesIt() {
        assertTrue(send(page, "show-loading", "{\"message\":\"Paying\",\"style\":\"blocking\"}"));
        Fragment loading = activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag);
        assertTrue(loading instanceof app.loading.LoadingDialog);
        assertFalse(((app.loading.LoadingDialog) loading).isCancelable());
        assertTrue(send(page, "hide-loading", "{}"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag));
    }

    @Test
    public void goSwitchesTheInnerTabsOfThePage() {
        MultiWebFragment tabs = push(MultiWebFragment.Companion.create(instruction("/tabs",
                Collections.singletonMap(BarPosition.TOP_BAR, SwipeVisibility.ALWAYS_SHOW), Arrays.asList(
                        new InnerTabConfig("Start", Collections.emptyMap(), "/home"),
                        new InnerTabConfig("News", Collections.emptyMap(), "/news")))));
        WebViewFragmentBase first = (WebViewFragmentBase) tabs.getChildFragmentManager().getFragments().get(0);
        assertTrue(send(first, "go", "{\"direction\":1}"));
        // The direction is a tab offset: 1 moves from tab 0 to tab 1. A non-numeric direction is
        // refused.
        assertEquals(1, tabs.getPager().getCurrentItem());
        assertFalse(send(first, "go", "{\"direction\":\"next\"}"));
    }
}
