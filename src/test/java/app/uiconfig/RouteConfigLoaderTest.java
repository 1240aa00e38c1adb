/*
 * Drives the application's startup config load against a stub HTTP server and checks what the
 * loader keeps: the tab categories, the merged navigation rules, the copy stored on disk, listener
 * notifications and which routes resolve. setUp points the loader at the server through a system
 * property, hooks a counting listener onto the loader and binds a recording receiver to a fake
 * page sender. Each test stores remote configs with a version, calls start() to rerun the
 * application's onCreate, and reads RouteConfigLoader's static cachedConfig. tearDown undoes the
 * bindings, the property and the server so shared static state does not carry into the next test.
 */
package app.uiconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import common.UrlConstants;
import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventSender;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;
import jp.alverex.oneqr.app.core.OneQRApplication;
import jp.alverex.oneqr.app.core.activity.OneQRCoreActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import navigation.NavigationRule;
import prefs.PreferenceHolder;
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
import org.robolectric.android.controller.ActivityController;

/** The config load the program's start sets going, against the config server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteConfigLoaderTest {
    /**
     * Server paths under which ConfigEndpoints stores the UI and event configs; the late-answer
     * test puts its own handler on the UI path instead.
     */
    static final String UI = "/config/ui_rules.json", EVENT = "/config/event_rules.json";

    OneQRApplication app;
    StubServer server;
    ConfigEndpoints configs;
    /**
     * Counts listener calls; the tests expect one call for a load that replaces both configs and
     * none when nothing newer arrives.
     */
    final AtomicInteger notified = new AtomicInteger();
    final ConfigChangeListener listener = notified::incrementAndGet;
    final List<EventData> received = new ArrayList<>();
    final EventSender page = new EventSender() {
        public Object getSenderId() { return "page"; }
        public Function2<String, java.util.Map<String, ?>, Unit> getFeedback() { return null; }
    };
    /**
     * Records every event routed to the page in arrival order, so received.get(0) is the first
     * route a test makes.
     */
    final EventHandler receiver = new EventHandler() {
        public Object getId() { return "receiver"; }
        public EventResult handle(EventData event, Function1<? super java.util.Map<String, ?>, Unit> feedback) {
            received.add(event);
            return new EventResult(true, false);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = (OneQRApplication) RuntimeEnvironment.getApplication();  // started: no server, bundled configs
        server = StubServer.start();
        configs = new ConfigEndpoints().register(server);
        // Set after the application's first start, so only the start() calls inside the tests see
        // the stub server's address.
        System.setProperty("oneqr.server", server.baseUrl());
        RouteConfigLoader.instance.registerListener(listener);
        UrlRouter.bindReceiver(receiver, page);
    }

    @After
    public void tearDown() {
        UrlRouter.unbindReceiver(receiver, page);
        // The listener was registered through the instance but is removed from this static list;
        // without this, each test's listener would stay attached for later tests.
        RouteConfigLoader.listeners.remove(listener);
        System.clearProperty("oneqr.server");
        server.stop();
    }

    void start() {
        app.onCreate();  // the program's start waits for the load it sets going
    }

    List<String> tabs() {
        List<String> urls = new ArrayList<>();
        for (UICategory category : RouteConfigLoader.cachedConfig.categories) urls.add(category.url);
        return urls;
    }

    boolean route(String command) {
        return UrlRouter.routeUrl("oneqr://" + command + "/" + Uri.encode("{\"url\":\"/x\"}"), page);
    }

    @Test
    public void newerRemoteConfigReplacesLocalCopyAndIsStoredNotifiedAndRouted() throws Exception {
        configs.store(UI, "1.1.0", new JSONObject("{\"categories\":[{\"url\":\"/home\"},{\"url\":\"/scanner\"},{\"url\":\"/coupons\"}],"
                + "\"rules\":[{\"path\":\"coupon/:json\"},{\"path\":\"login/:json\",\"title\":\"Sign in\"}]}"));
        configs.store(EVENT, "1.0.1", new JSONObject("{\"callbackTrigger\":\"oneqr://\",\"jsonParameterKey\":\"json\","
                + "\"rules\":[{\"event\":\"stamp-card/:json\"}]}"));

        start();

        assertEquals(List.of("/home", "/scanner", "/coupons"), tabs());
        assertEquals(1, notified.get());
        File stored = new File(app.getFilesDir(), "default_ui_rules.json");
        // The stored file is JSON whose version field carries the remote version, read back as
        // UTF-8.
        assertEquals("1.1.0", new JSONObject(new String(java.nio.file.Files.readAllBytes(stored.toPath()), "UTF-8")).getString("version"));
        assertTrue(route("coupon"));       // a UI rule path of the remote config
        assertTrue(route("stamp-card"));   // an event rule of the remote config
        assertTrue(route("set-title"));    // a bundled default event rule, merged in
        assertEquals("coupon", received.get(0).path);
        assertEquals("/x", received.get(0).json.getString("url"));
        // A successful fetch records its time; 0 is the default when the key was never written.
        assertTrue(PreferenceHolder.sharedPreferences.getLong("LAST_CONFIG_FETCHING_TIME_STAMP", 0) > 0);
    }

    @Test
    public void remoteRulesMergeWithBundledDefaultsByStrategy() throws Exception {
        // APP_PREFERRED (the default): remote fields first, the bundled rule fills the rest; bundled order kept.
        configs.store(UI, "1.1.0", new JSONObject("{\"rules\":[{\"path\":\"coupon/:json\"},{\"path\":\"login/:json\",\"title\":\"Sign in\"}]}"));
        start();
        List<NavigationRule> rules = RouteConfigLoader.cachedConfig.rules;
        // The bundled rules keep their order and the remote-only coupon rule is appended; login
        // takes its title from the remote rule and its Modal transition from the bundled one.
        assertEquals(List.of("ui/:json", "login/:json", "outer/:json", "coupon/:json"),
                List.of(rules.get(0).path, rules.get(1).path, rules.get(2).path, rules.get(3).path));
        assertEquals("Sign in", rules.get(1).targetParameter.title);
        assertTrue(rules.get(1).targetParameter.transition instanceof TransitionStyle.Modal);

        // REPLACE: the remote rule alone.
        configs.store(UI, "1.2.0", new JSONObject("{\"rules\":[{\"path\":\"login/:json\",\"merge-strategy\":\"replace\",\"title\":\"Sign in\"}]}"));
        start();
        NavigationRule login = RouteConfigLoader.cachedConfig.rules.get(1);
        assertEquals("Sign in", login.targetParameter.title);
        // With replace, the bundled Modal transition is dropped, leaving the Push singleton; the
        // login rule stays at index 1.
        assertSame(TransitionStyle.Push.INSTANCE, login.targetParameter.transition);
    }

    @Test
    public void theLauncherActivityShowsTheTabsOfANewerConfigThatTheServerAnswersLate() throws Exception {
        String ui = "{\"version\":\"1.1.0\",\"categories\":[{\"url\":\"/home\"},{\"url\":\"/coupons\"},{\"url\":\"/mypage\"},{\"url\":\"/help\"}]}";
        // The handler holds the reply for 2.5 s on the server's thread, then answers with version
        // 1.1.0 and four categories.
        server.handle(UI, ex -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            StubServer.reply(ex, 200, "application/json", ui);
        });
        start();

        // Built after start() returns; four tabs with /help fourth means the activity read the
        // delayed remote config rather than the three bundled tabs.
        ActivityController<OneQRCoreActivity> launcher = Robolectric.buildActivity(OneQRCoreActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, launcher.get().fragment.bottomBar.getChildCount());
        assertEquals("/help", launcher.get().fragment.categories.get(3).url);
        launcher.pause().stop().destroy();
    }

    @Test
    public void equalRemoteVersionKeepsLocalCopy() throws Exception {
        // Version 1.0.0 with other tabs: an equal version must change nothing, so the bundled
        // tabs, zero notifications and no stored file are expected.
        configs.store(UI, "1.0.0", new JSONObject("{\"categories\":[{\"url\":\"/other\"}]}"));

        start();

        assertEquals(List.of("/home", "/scanner", "/mypage"), tabs());
        assertEquals(0, notified.get());
        assertFalse(new File(app.getFilesDir(), "default_ui_rules.json").exists());
    }

    @Test
    public void serverDownUsesBundledDefaults() throws Exception {
        // With the server stopped the load cannot fetch; the route prefix is blanked first so the
        // assert below shows that start() set it again.
        server.stop();
        UrlConstants.ROUTE_PREFIX = "";

        start();

        assertEquals(List.of("/home", "/scanner", "/mypage"), tabs());
        assertEquals("/login", RouteConfigLoader.cachedConfig.defaultSettings.loginUrl);
        assertEquals("oneqr://", UrlConstants.ROUTE_PREFIX);
        // ui and auth-changed resolve with no remote config at all, so both rules come from the
        // bundled defaults.
        assertTrue(route("ui"));
        assertTrue(route("auth-changed"));
        assertEquals(0, notified.get());
    }
}
