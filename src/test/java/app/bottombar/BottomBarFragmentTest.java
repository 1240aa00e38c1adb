package app.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.action.Language;
import app.coroutines.ImageCacheKeys;
import app.tabbar.BottomBarItemView;
import app.uiconfig.QrLevelUtils;
import app.uiconfig.ResourceManager;
import common.UrlConstants;
import config.WebConfig;
import events.EventSender;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.oneqr.app.core.OneQRApplication;
import prefs.PreferenceHolder;
import stubserver.ConfigEndpoints;
import stubserver.StubServer;
import stubserver.UnreadEndpoints;
import url.routing.UrlRouter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The root screen: BottomBarFragment in an AppActivityBase, its tabs from the UI config the program's start loads. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarFragmentTest {
    /**
     * Empty subclass; setUp registers it with the package manager so Robolectric can launch it
     * with the app theme.
     */
    public static class HostActivity extends AppActivityBase {}

    /** The page the host's tab factory gives the "/scanner" tab (the program gives its camera scanner). */
    public static class ScannerPage extends AppFragmentBase {
        /**
         * Stubs: the tests only check that this page is the one shown for the scanner tab.
         */
        public TransitionStyle getTransitionStyle() { return null; }
        public void setPageTitle(String title) {}
        public EventSender currentEventSender() { return null; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final AtomicInteger iconRequests = new AtomicInteger();
    StubServer server;
    ActivityController<HostActivity> controller;
    BottomBarFragment bar;

    @Before
    public void setUp() throws Exception {
        // Robolectric starts only activities the package manager knows. The theme is set because
        // AppCompat views need an AppCompat theme to inflate.
        ActivityInfo info = new ActivityInfo();
        info.name = HostActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        WebConfig.baseUrl = "http://127.0.0.1:8080";
        // Removes the token the login test stores, so every test starts logged out and a
        // login-required tab routes to login.
        PreferenceHolder.sharedPreferences.edit().remove(QrLevelUtils.keyName(5)).commit();
    }

    @After
    public void tearDown() {
        // controller stays null when a test never opens the bar.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            // Cleared so the next test's program start does not point at this stopped server.
            System.clearProperty("oneqr.server");
            server.stop();
        }
    }

    /**
     * The program's start loads these categories from its server (a config newer than the bundled one); the server
     * also answers /icons/ with a PNG and counts the requests.
     */
    void loadUiConfig(String categories) throws Exception {
        server = StubServer.start();
        server.handle("/icons/", exchange -> {
            // Counted so the icon test can show each icon is fetched only once.
            iconRequests.incrementAndGet();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 4x4 transparent PNG; any decodable image will do for an icon.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
            // Sending the exact length gives a fixed-length body the client can read to its end,
            // with no chunked encoding.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        // Set before onCreate, so the program's start loads from this server.
        System.setProperty("oneqr.server", server.baseUrl());
        // $SERVER becomes the server's base URL, which ends in a slash, so "$SERVER" +
        // "icons/scan.png" forms a valid icon URL.
        new ConfigEndpoints().register(server).store("/config/ui_rules.json", "1.1.0",
                new JSONObject("{\"categories\":" + categories.replace("$SERVER", server.baseUrl()) + "}"));
        ((OneQRApplication) app).onCreate();  // the program's start waits for the load
    }

    void openBar() {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        bar = new BottomBarFragment();
        // Only /scanner gets a custom page; null leaves the other categories to the bar's default
        // page.
        bar.tabFactory = (index, category) -> "/scanner".equals(category.url) ? new ScannerPage() : null;
        controller.get().createAndSetContainerFragment(bar);
        idle();
    }

    static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs whatever falls due, such as
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the image loader's IO thread works, until done or 5 s. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The image loader works on a real IO thread, so this polls with real sleeps and gives up
        // after 5 s. The assertions that follow then fail instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (BottomBarItemView item : bar.bottomBar.itemViews) titles.add(item.titleView.getText().toString());
        return titles;
    }

    List<Boolean> selection() {
        List<Boolean> selected = new ArrayList<>();
        for (BottomBarItemView item : bar.bottomBar.itemViews) selected.add(item.isSelected());
        return selected;
    }

    Fragment shownTab() {
        // The tab shown inside the bar's own container, not in the activity's container.
        return bar.getChildFragmentManager().findFragmentById(R.id.containerFragmentMainContainer);
    }

    @Test
    public void threeCategoriesGiveThreeItemsAndATapShowsItsTab() {
        openBar();  // the bundled UI config: /home, /scanner, /mypage

        assertEquals(List.of("ホーム", "スキャン", "マイページ"), titles());
        // The first item starts selected.
        assertEquals(List.of(true, false, false), selection());
        Fragment home = shownTab();
        assertTrue(home instanceof ToolbarFragment);
        // Root tabs are tagged root_tab_ plus their index.
        assertSame(home, bar.getChildFragmentManager().findFragmentByTag("root_tab_0"));

        bar.bottomBar.itemViews.get(1).performClick();
        idle();

        Fragment scanner = shownTab();
        assertTrue(scanner instanceof ScannerPage);  // the host's tab factory wins over the default page
        assertSame(scanner, bar.getChildFragmentManager().findFragmentByTag("root_tab_1"));
        assertEquals(List.of(false, true, false), selection());
        assertEquals(1, bar.selectedIndex);
    }

    @Test
    public void loginRequiredTabRoutesToLoginUntilTheAuthTokenIsSet() {
        openBar();
        AppActivityBase activity = controller.get();

        bar.bottomBar.itemViews.get(2).performClick();  // /mypage needs login; no AUTH_TOKEN
        idle();

        // The login page goes on the activity's stack over the bar, not into a tab.
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.appActivityBaseContainerView);
        assertEquals("login", ((WebViewFragmentBase) top).getNavigationInstruction().action);
        assertEquals("/login", ((WebViewFragmentBase) top).getNavigationInstruction().jsonParams.optString("url"));
        // The tap neither changes the selection nor creates the tab.
        assertEquals(0, bar.selectedIndex);
        assertNull(bar.getChildFragmentManager().findFragmentByTag("root_tab_2"));

        // Back to the bar before the token exists; the same tap must then open the tab.
        activity.navigateBack();
        idle();
        PreferenceHolder.sharedPreferences.edit().putString(QrLevelUtils.keyName(5), "token").commit();
        bar.bottomBar.itemViews.get(2).performClick();
        idle();

        assertSame(bar.getChildFragmentManager().findFragmentByTag("root_tab_2"), shownTab());
        assertEquals(List.of(false, false, true), selection());
    }

    @Test
    public void configChangeReloadsTheBarOnceTheScreenIsResumed() throws Exception {
        openBar();
        // Paused first, so the new config arrives while the screen is not resumed.
        controller.pause();
        loadUiConfig("[{\"url\":\"/home\",\"title\":\"ホーム\"},{\"url\":\"/scanner\",\"title\":\"スキャン\"},"
                + "{\"url\":\"/mypage\",\"title\":\"マイページ\",\"login-required\":true},{\"url\":\"/coupons\",\"title\":\"クーポン\"}]");
        idle();
        assertEquals(3, titles().size());  // not resumed: the reload waits

        controller.resume();
        idle();

        assertEquals(List.of("ホーム", "スキャン", "マイページ", "クーポン"), titles());
        assertEquals(List.of(true, false, false, false), selection());
        assertSame(bar.getChildFragmentManager().findFragmentByTag("root_tab_0"), shownTab());
        // The new fourth tab's page URL comes straight from its category.
        assertEquals("/coupons", ((WebViewFragmentBase) bar.tabFragments.get(3)).getPageUrl());
    }

    /** A page's "refresh-unread" (the home tab's), and the time its request takes. */
    void refreshUnread() throws InterruptedException {
        EleWebView page = ((WebViewFragmentBase) bar.tabFragments.get(0)).getWebViewContainer().getWebView();
        // A route URL as a page sends it: the prefix, the handler name, then the URI-encoded JSON
        // params.
        UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + "refresh-unread/" + Uri.encode("{}"), page);
        // The router dispatches on its own looper. A real sleep then allows for the stub server's
        // HTTP round trip, and the main looper shows the result.
        shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
        Thread.sleep(300);
        idle();
    }

    @Test
    public void aPagesRefreshUnreadShowsTheBadgeDotsWhileTheServersCountIsAboveZero() throws Exception {
        // The "top-right" decoration places the scanner item's dot at TOP | RIGHT.
        loadUiConfig("[{\"url\":\"/home\",\"title\":\"ホーム\"},{\"url\":\"/scanner\",\"title\":\"スキャン\",\"decoration\":\"top-right\"}]");
        UnreadEndpoints unread = new UnreadEndpoints().register(server);
        openBar();
        View dot = bar.bottomBar.itemViews.get(1).item.badge.view;
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) dot.getLayoutParams()).gravity);

        unread.count = 3;
        refreshUnread();
        assertEquals(View.VISIBLE, dot.getVisibility());
        unread.count = 0;
        refreshUnread();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        unread.count = 3;
        refreshUnread();
        server.stop();  // a failed request changes nothing
        refreshUnread();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void remoteIconIsFetchedOnceThenReadFromTheImageCache() throws Exception {
        loadUiConfig("[{\"url\":\"/home\",\"title\":\"ホーム\",\"title-i18n\":{\"en\":\"Home\"},\"selected-image\":\"ic_espwebappbase_close_24\"},"
                + "{\"url\":\"/scanner\",\"title\":\"スキャン\",\"title-i18n\":{\"en\":\"Scan\"},\"image\":\"$SERVER" + "icons/scan.png\"}]");
        String icon = server.baseUrl() + "icons/scan.png";
        openBar();
        assertNotNull(bar.bottomBar.itemViews.get(0).imageView.getDrawable());  // the selected home's image: a drawable name

        runUntil(() -> bar.bottomBar.itemViews.get(1).imageView.getDrawable() != null);
        assertTrue(bar.bottomBar.itemViews.get(1).imageView.getDrawable() instanceof BitmapDrawable);
        // One request, the download itself.
        assertEquals(1, iconRequests.get());

        // The language change rebuilds the items: with the saved file gone, the icon can only come from memory.
        File saved = new File(controller.get().getDir("DownloadableImages", 0), ImageCacheKeys.fileKey(icon));
        byte[] file = Files.readAllBytes(saved.toPath());
        assertTrue(saved.delete());
        ResourceManager.applyLanguage(controller.get(), Language.EN);
        idle();
        assertEquals(List.of("Home", "Scan"), titles());
        runUntil(() -> bar.bottomBar.itemViews.get(1).imageView.getDrawable() != null);
        assertTrue(bar.bottomBar.itemViews.get(1).imageView.getDrawable() instanceof BitmapDrawable);
        // Still one: the rebuilt item took the bitmap from memory.
        assertEquals(1, iconRequests.get());

        // Without the memory cache (a new process), the saved file is read, not the server.
        Files.write(saved.toPath(), file);
        ResourceManager.bitmapCache.clear();
        ResourceManager.applyLanguage(controller.get(), Language.JA);
        idle();
        runUntil(() -> bar.bottomBar.itemViews.get(1).imageView.getDrawable() != null);
        assertTrue(bar.bottomBar.itemViews.get(1).imageView.getDrawable() instanceof BitmapDrawable);
        // Still one: with memory cleared, the restored file served the icon.
        assertEquals(1, iconRequests.get());
    }

    @Test
    public void eachIconDownloadGivesBackItsConnection() throws Exception {
        List<Integer> clientPorts = new CopyOnWriteArrayList<>();
        server = StubServer.start();
        server.handle("/icons/", exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });

        // Called directly, with no UI config or bar involved.
        assertNotNull(ResourceManager.downloadImage(server.baseUrl() + "icons/home.png", app));
        assertNotNull(ResourceManager.downloadImage(server.baseUrl() + "icons/scan.png", app));
        // The second download reuses the connection the first one closed its stream on.
        assertEquals(2, clientPorts.size());
        // The same client port means the same TCP connection was kept alive and reused.
        assertEquals(clientPorts.get(0), clientPorts.get(1));
    }
}
