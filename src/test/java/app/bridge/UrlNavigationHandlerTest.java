/*
 * Robolectric tests of navigation events routed from pages: "ui" pushes a toolbar page and ignores
 * a repeated URL within a short window, a privilege rule from a server-loaded UI config redirects
 * to "login" in a modal stack, a transition style opens an overlay, and "outer" hands a URL to
 * another app. Setup registers NavActivity and starts it with a home toolbar page built from the
 * first category of the cached route config. serveUiConfig starts a StubServer holding a newer
 * rules file, points the system property at it and runs the application's onCreate again so the
 * rules are loaded.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.EnumSet;

import app.bottombar.OverlayFragment;
import app.bottombar.ToolbarFragment;
import app.bottombar.WebViewFragmentBase;
import app.ui.Edge;
import config.WebConfig;
import events.EventSender;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.oneqr.app.core.OneQRApplication;
import app.uiconfig.RouteConfigLoader;
import stubserver.ConfigEndpoints;
import stubserver.StubServer;
import url.routing.UrlRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "ui", "login" and "outer" events routed from a page open screens (the bundled UI config's rules, or the server's). */
@RunWith(RobolectricTestRunner.class)
public class UrlNavigationHandlerTest {
    /**
     * An empty subclass gives the tests an activity class of their own to register and build.
     */
    public static class NavActivity extends AppActivityBase {}

    NavActivity activity;
    FragmentManager fm;
    StubServer server;

    @Before
    public void startWithHomePage() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = NavActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        WebConfig.baseUrl = "http://127.0.0.1:8080";
        activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        // The home page comes from the first category of the cached route config and is placed
        // with its bottom edge.
        activity.createAndSetContainerFragment(ToolbarFragment.Companion.getFACTORY().create(
                RouteConfigLoader.cachedConfig.categories.get(0).toNavigationInstruction(), EnumSet.of(Edge.Bottom)));
        idle();
    }

    @After
    public void stopServer() {
        // Only tests that called serveUiConfig have a server; the property is JVM-wide, so it is
        // cleared before later tests run.
        if (server != null) {
            System.clearProperty("oneqr.server");
            server.stop();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean route(String command, String json) {
        // The current page's event sender is the origin of each routed event, as a tap on that
        // page would be.
        boolean handled = UrlRouter.routeUrl("oneqr://" + command + "/" + Uri.encode(json), activity.currentEventSender());
        idle();
        return handled;
    }

    Fragment top() {
        return fm.findFragmentById(R.id.appActivityBaseContainerView);
    }

    static String url(Fragment page) {
        // optString yields an empty string when the instruction has no url.
        return ((WebViewFragmentBase) page).getNavigationInstruction().jsonParams.optString("url");
    }

    /** The program's start loads this UI config from its server (newer than the bundled one) and tells the pages. */
    void serveUiConfig(String rules) throws Exception {
        server = StubServer.start();
        // Stored under version 1.1.0 and wrapped as {"rules": ...}, the shape the loader reads.
        new ConfigEndpoints().register(server).store("/config/ui_rules.json", "1.1.0", new JSONObject("{\"rules\":" + rules + "}"));
        System.setProperty("oneqr.server", server.baseUrl());
        ((OneQRApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void uiEventPushesAToolbarPageAndTheSameUrlWithinTheWindowIsIgnored() throws Exception {
        // Taps on the home page before the navigation commits. The window is twice the 300 ms transition.
        EventSender home = activity.currentEventSender();
        String a = "oneqr://ui/" + Uri.encode("{\"url\":\"https://x.example/a\"}");
        assertTrue(UrlRouter.routeUrl(a, home));
        // The same URL from the same sender is refused before the first push has even committed.
        assertFalse(UrlRouter.routeUrl(a, home));
        idle();
        Fragment page = top();
        assertTrue(page instanceof ToolbarFragment);
        assertEquals("https://x.example/a", url(page));
        // Pushed pages are tagged with the web_fragment_ prefix followed by their URL.
        assertEquals("web_fragment_https://x.example/a", page.getTag());
        assertSame(page, activity.currentFragment);
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(activity.stackRoots.isEmpty());  // a push opens no new stack

        EventSender pageSender = activity.currentEventSender();
        // A different sender is accepted at once with the same URL; after 700 ms, past the 600 ms
        // window, the same sender is accepted again, so two more pushes land and the back stack
        // reaches 3.
        assertTrue(UrlRouter.routeUrl(a, pageSender));
        Thread.sleep(700);
        assertTrue(UrlRouter.routeUrl(a, pageSender));
        idle();
        assertEquals(3, fm.getBackStackEntryCount());
    }

    @Test
    public void matchingPrivilegeRedirectsToLoginWhichOpensAModalStackThatBackCloses() throws Exception {
        // The regex is double-escaped for Java and JSON, reaching the matcher as x\.example; a
        // match swaps the rule's push for a redirect to login/:json.
        serveUiConfig("[{\"path\":\"ui/:json\",\"privileges\":[{\"match\":{\"url\":\"https://x\\\\.example/members/.*\"},"
                + "\"redirect\":{\"path\":\"login/:json\"}}]}]");
        Fragment homePage = top();

        assertTrue(route("ui", "{\"url\":\"https://x.example/members/1\"}"));
        Fragment login = top();
        assertEquals("login", ((WebViewFragmentBase) login).getNavigationInstruction().action);
        // The login page keeps the URL that was asked for.
        assertEquals("https://x.example/members/1", url(login));
        // The redirect opens one modal stack root on the activity's main container.
        assertEquals(1, activity.stackRoots.size());
        assertEquals(R.id.appActivityBaseContainerView, ((AppActivityBase.StackRootData) activity.stackRoots.get(0)).navigationContainerResId);

        // Back closes the whole modal stack and makes the home page current again.
        activity.onBackPressed();
        idle();
        assertTrue(activity.stackRoots.isEmpty());
        assertSame(homePage, top());
        assertSame(homePage, activity.currentFragment);

        // A URL the pattern does not match takes the rule's own push.
        assertTrue(route("ui", "{\"url\":\"https://x.example/news\"}"));
        assertEquals("ui", ((WebViewFragmentBase) top()).getNavigationInstruction().action);
        assertTrue(activity.stackRoots.isEmpty());
    }

    @Test
    public void transitionStyleFromThePageOpensAnOverlayAbove() {
        Fragment homePage = top();
        // A transition-style of type sheet turns the push into an overlay.
        assertTrue(route("ui", "{\"url\":\"/sheet\",\"transition-style\":{\"type\":\"sheet\"}}"));
        Fragment overlay = top();
        assertTrue(overlay instanceof OverlayFragment);
        // The overlay is added above the home page, and the sheet page is its child.
        assertEquals(Arrays.asList(homePage, overlay), fm.getFragments());  // the page below stays
        Fragment sheet = overlay.getChildFragmentManager().getFragments().get(0);
        assertTrue(sheet instanceof ToolbarFragment);
        assertEquals("/sheet", url(sheet));
        assertEquals(1, activity.stackRoots.size());
        // The overlay counts as one back stack entry and one stack root.
        assertEquals(1, fm.getBackStackEntryCount());
    }

    @Test
    public void outerOpensTheUrlOutsideTheProgram() {
        assertTrue(route("outer", "{\"url\":\"https://x.example/terms\"}"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://x.example/terms"), intent.getData());
        // Opening a URL outside the program leaves the back stack untouched.
        assertEquals(0, fm.getBackStackEntryCount());
    }

    @Test
    public void outerWithNoUrlOrNoAppToOpenItStartsNothing() {
        // With checkActivities on, starting an intent no activity resolves throws instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A missing URL is still handled but starts nothing, while a URL no app can open is
        // reported as not handled.
        assertTrue(route("outer", "{}"));
        assertFalse(route("outer", "{\"url\":\"nowhere:terms\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, fm.getBackStackEntryCount());
    }

    @Test
    public void eventWithoutJsonParamsNavigatesNowhere() throws Exception {
        serveUiConfig("[{\"path\":\"ui/coupons\"}]");
        // The route has no JSON segment, so the literal rule ui/coupons yields no navigation and
        // the router reports it unhandled.
        assertFalse(UrlRouter.routeUrl("oneqr://ui/coupons", activity.currentEventSender()));
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
