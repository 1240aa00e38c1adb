package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.bridge.WebMessageHandlerTest.idle;
import static app.bridge.WebMessageHandlerTest.idleRouter;
import static app.bridge.WebMessageHandlerTest.pageFinished;
import static app.bridge.WebMessageHandlerTest.toolbarPage;
import static app.bridge.WebMessageHandlerTest.web;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import app.bottombar.ToolbarFragment;
import app.bottombar.WebViewFragmentBase;
import app.config.DefaultConfigs;
import app.config.OneQRAppConfig;
import app.network.ApiClient;
import app.network.JsonGetRequest;
import app.scanner.CameraScannerFragment;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import common.UrlConstants;
import config.WebConfig;
import di.ScanningResultRegistry;
import events.EventRule;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.oneqr.app.core.OneQRApplication;
import jp.alverex.oneqr.app.core.activity.OneQRCoreActivity;
import kotlin.collections.MapsKt;
import prefs.PreferenceHolder;
import resource.AppResources;
import scopes.DispatchScope;
import stubcamera.StandInCamera;
import stubserver.StubServer;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.wallet.Wallet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The program's own page receiver (bound to every page at the start), its actions sent as a page sends them. */
@RunWith(RobolectricTestRunner.class)
public class AppEventReceiverTest {
    public static class TestActivity extends AppActivityBase {}

    final Application app = RuntimeEnvironment.getApplication();
    AppActivityBase activity;
    ActivityController<OneQRCoreActivity> launcher;
    ToolbarFragment page;
    StubServer server;
    final OneQRAppConfig appConfig = DefaultConfigs.appConfig;

    @Before
    public void startActivity() {
        // The scanner's animation loops while scanning: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The test activity is not in the manifest; registering it with the app theme lets
        // Robolectric build it.
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = app.getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        AppResources.resources = app.getResources();
        // Set before the activity is built; the URL checks below compare loaded pages against this
        // base.
        WebConfig.baseUrl = "http://127.0.0.1:8080";
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.createAndSetContainerFragment(toolbarPage("/root"));
        idle();
        page = toolbarPage("/menu");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.appActivityBaseContainerView, page)
                .addToBackStack(null).commit();
        idle();
        // The page has loaded: its answers run at once.
        pageFinished(web(page));
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        ApiClient.defaultHeaders = new LinkedHashMap<>();
        // These test hooks are process-wide statics, so each test starts from the same answers.
        LineAuthenticationActivity.setResultForTest(null);
        GoogleApiAvailabilityLight.setAvailabilityForTest(1);
        SafetyNet.setJwsResultForTest(null);
        Wallet.setReadyToPayForTest(false);
        FacebookActivity.setUserForTest(null, null);
        AccessToken.setCurrentAccessToken(null);
        // Only the Facebook test builds the launcher.
        if (launcher != null) launcher.pause().stop().destroy();
        // The scan test swaps in its own config.
        DefaultConfigs.appConfig = appConfig;
    }

    /** What the page does: it calls the route prefix's URL for the action, with the JSON as its last segment. */
    boolean send(String action, String json) {
        // Uri.encode keeps the JSON's slashes, quotes and braces inside the last path segment. The
        // result is whether the router took the URL.
        boolean handled = UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + action + "/" + Uri.encode(json), web(page));
        idleRouter();
        return handled;
    }

    /**
     * The answer the page got for its message with this hash (its window.onAppEvent call), waiting for it up to 10 s.
     * The main looper runs task by task, so that a later script (e.g. "app-resume" when a page closes) does not hide it.
     */
    String answer(String hash) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            // The router and the callback center run on their own loopers, so each is drained on
            // every round.
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
            do {
                String js = shadowOf(web(page)).getLastEvaluatedJavascript();
                // A match on the hash, not just on the last script, tells this answer apart from
                // other scripts evaluated on the page.
                if (js != null && js.contains("\"hash\":\"" + hash + "\"")) {
                    return js;
                }
                if (main.isIdle()) {
                    break;
                }
                main.runOneTask();
            } while (true);
            // The fake clock and real time both move, so that delayed tasks come due and
            // background threads get to run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // On timeout the last script is returned anyway, so a failing assertion shows what the
        // page got.
        return shadowOf(web(page)).getLastEvaluatedJavascript();
    }

    /** Waits until the location request's thread has set its timeout, so that moving the clock reaches it. */
    static void awaitLocationTimeoutSet() throws InterruptedException {
        // At most 500 × 20 ms = 10 s; on timeout it returns without failing.
        for (int i = 0; i < 500; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // A zero next-task time means the thread has nothing scheduled yet.
                if (looper.getThread().getName().equals("LocationClient") && !shadowOf(looper).getNextScheduledTaskTime().isZero()) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    /** The location manager with its network provider on. */
    LocationManager locationManager() {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Without location and the network provider on, no fix is given.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @Test
    public void currentCoordinateFeedsBackTheLocationManagersFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(35.6812);
        fix.setLongitude(139.7671);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);

        assertTrue(send("current-coordinate", "{\"hash\":\"c1\"}"));

        String js = answer("c1");
        // Status 0 carries the fix's coordinates.
        assertTrue(js, js.contains("\"event\":\"current-coordinate\"") && js.contains("\"status\":0")
                && js.contains("\"lat\":35.6812") && js.contains("\"lng\":139.7671"));
    }

    @Test
    public void currentCoordinateWithoutAFixInTimeIsUnknownAndWithoutPermissionUnavailable() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager();
        assertTrue(send("current-coordinate", "{\"hash\":\"c2\"}"));
        idle();
        // The request is still waiting, so no answer has been sent yet.
        assertFalse(shadowOf(web(page)).getLastEvaluatedJavascript().contains("current-coordinate"));
        // The request waits 20 s for a fix, counted from when its thread sets the timeout.
        awaitLocationTimeoutSet();
        // 21 s passes the request's 20 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        String js = answer("c2");
        // Status 2 is for no fix in time; status 1, below, is for no permission. Neither carries
        // coordinates.
        assertTrue(js, js.contains("\"status\":2") && !js.contains("\"lat\""));

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(send("current-coordinate", "{\"hash\":\"c3\"}"));
        js = answer("c3");
        assertTrue(js, js.contains("\"status\":1") && !js.contains("\"lat\""));
    }

    @Test
    public void checkAppsAvailabilityAnswersEachAskedApp() throws Exception {
        assertTrue(send("check-apps-availability", "{\"hash\":\"a1\",\"query\":[\"line-login\",\"unknown\",\"google-pay\"]}"));

        String js = answer("a1");
        // "google-pay" is false until the environment check has passed.
        assertTrue(js, js.contains("\"line-login\":true") && js.contains("\"unknown\":false") && js.contains("\"google-pay\":false"));

        // Google Pay: the environment check that the start keeps (with Play services), then the wallet's answer.
        GoogleApiAvailabilityLight.setAvailabilityForTest(0);
        SafetyNet.setJwsResultForTest("signed");
        Wallet.setReadyToPayForTest(true);
        SharedPreferences prefs = app.getSharedPreferences("quick_qr_pref", 0);
        // The result of the first check is removed, so the one read below comes from the onCreate
        // run with the hooks set.
        awaitEnvironmentCheck(prefs);  // the first start's, dropped
        prefs.edit().remove("GOOGLE_PAY_ENV_VERIFICATION_RESULT").commit();
        // WebConfig.baseUrl is put back after onCreate, so later URLs use the test's base.
        String base = WebConfig.baseUrl;
        ((OneQRApplication) app).onCreate();
        WebConfig.baseUrl = base;
        awaitEnvironmentCheck(prefs);
        assertTrue(send("check-apps-availability", "{\"hash\":\"a2\",\"query\":[\"google-pay\"]}"));
        js = answer("a2");
        assertTrue(js, js.contains("\"google-pay\":true"));
    }

    static void awaitEnvironmentCheck(SharedPreferences prefs) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The wait is capped at 10 s; on timeout the send below runs anyway.
        while (!prefs.contains("GOOGLE_PAY_ENV_VERIFICATION_RESULT") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void scanWithCallbackOpensTheScannerFeedsBackTheCodeAndClosesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        GoogleApiAvailabilityLight.setAvailabilityForTest(0); // ML Kit reads the code types it is given
        StandInCamera.showQrCode("SHOP-0042");
        // No known type: the configured code types.
        assertTrue(send("scan", "{\"hash\":\"s1\",\"requireCallback\":true,\"type\":[\"FOO\"],\"message\":\"Scan the shop code\"}"));
        // The scanner opens at once, before any answer.
        assertTrue(activity.currentFragment instanceof CameraScannerFragment);

        String js = answer("s1");
        // Lets the scanner finish closing before the current fragment is checked.
        idle();

        assertTrue(js, js.contains("\"event\":\"scan\"") && js.contains("\"status\":0") && js.contains("\"code\":\"SHOP-0042\""));
        assertEquals(page, activity.currentFragment);
        // The scan's processor is removed once its result is given.
        assertNull(ScanningResultRegistry.processors.get("scan_event_processor"));
    }

    @Test
    public void scanWithoutCallbackRoutesTheCodeAsAPageAndClosesTheScanner() throws Exception {
        // This config's code-to-path function turns a scanned code into "/shop?code=" plus the
        // code.
        DefaultConfigs.appConfig = new OneQRAppConfig("", "", "oneqr", "", Collections.emptyList(), false,
                (kotlin.jvm.functions.Function1<String, String>) code -> "/shop?code=" + code, "", "", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StandInCamera.showQrCode("4901234567894");
        assertTrue(send("scan", "{\"type\":[\"qr\"]}"));
        CameraScannerFragment scanner = (CameraScannerFragment) activity.currentFragment;

        long end = System.currentTimeMillis() + 10_000;
        // Waits until a third fragment, the routed page, has replaced both the scanner and the
        // menu page.
        while ((activity.currentFragment == scanner || activity.currentFragment == page) && System.currentTimeMillis() < end) {
            idleRouter();
            Thread.sleep(20);
        }

        WebViewFragmentBase shop = (WebViewFragmentBase) activity.currentFragment;
        assertEquals(WebConfig.baseUrl + "/shop?code=4901234567894", shadowOf(web(shop)).getLastLoadedUrl());
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(scanner));
    }

    @Test
    public void scanThatRequiresLoginTakesAGuestToTheLoginPage() {
        // Without a token the user counts as a guest.
        PreferenceHolder.sharedPreferences.edit().remove("AUTH_TOKEN").commit();

        assertTrue(send("scan", "{\"loginRequired\":true,\"requireCallback\":true}"));
        idle();

        WebViewFragmentBase login = (WebViewFragmentBase) activity.currentFragment;
        assertEquals(WebConfig.baseUrl + "/login", shadowOf(web(login)).getLastLoadedUrl());
        // No scan processor is registered when the login page is opened instead of the scanner.
        assertNull(ScanningResultRegistry.processors.get("scan_event_processor"));
    }

    @Test
    public void thirdPartyLoginAnswersWhatTheSignInGave() throws Exception {
        // LINE: the stand-in's login screen signs nobody in, so the login is cancelled.
        assertTrue(send("third-party-login", "{\"hash\":\"l1\",\"type\":\"line\"}"));
        String js = loginScreenAnswers("l1");
        assertTrue(js, js.contains("\"error\":{\"line\":\"cancelled\"}") && !js.contains("\"token\""));

        // From now on the LINE screen signs in U42.
        LineAuthenticationActivity.setResultForTest(new LineLoginResult(LineApiResponseCode.SUCCESS, "U42", "line-token", null));
        assertTrue(send("third-party-login", "{\"hash\":\"l2\",\"type\":\"line\"}"));
        js = loginScreenAnswers("l2");
        assertTrue(js, js.contains("\"value\":\"U42\"") && js.contains("\"token\":\"line-token\""));
    }

    @Test
    public void facebookLoginFromTheLaunchersPagesAnswersWhatTheSignInGave() throws Exception {
        // The launcher's home tab page (its root is the current fragment): nobody signs in, so the login is cancelled.
        launcher = Robolectric.buildActivity(OneQRCoreActivity.class).setup();
        activity = launcher.get();
        // The first tab's page, on which the login is sent.
        page = (ToolbarFragment) launcher.get().fragment.tabFragments.get(0);
        pageFinished(web(page));
        assertEquals(launcher.get().fragment, activity.currentFragment);
        assertTrue(send("third-party-login", "{\"hash\":\"f1\",\"type\":\"facebook\"}"));
        String js = loginScreenAnswers("f1");
        assertTrue(js, js.contains("\"error\":{\"facebook\":\"cancelled\"}"));

        // A page opened over it: the signed-in user's id and token; then that token at once, without a login screen.
        UrlRouter.routeUrl("oneqr://ui/" + Uri.encode("{\"url\":\"/coupons\"}"), web(page));
        idleRouter();
        page = (ToolbarFragment) activity.currentFragment;
        pageFinished(web(page));
        FacebookActivity.setUserForTest("1042", "fb-token");
        assertTrue(send("third-party-login", "{\"hash\":\"f2\",\"type\":\"facebook\"}"));
        js = loginScreenAnswers("f2");
        assertTrue(js, js.contains("\"value\":\"1042\"") && js.contains("\"token\":\"fb-token\""));
        assertTrue(send("third-party-login", "{\"hash\":\"f3\",\"type\":\"facebook\"}"));
        // The third login starts no screen, because the token from the second is reused.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        js = answer("f3");
        assertTrue(js, js.contains("\"value\":\"1042\"") && js.contains("\"token\":\"fb-token\""));
    }

    /** Runs the login screen the page's message started and hands its result to the activity; the page's answer. */
    String loginScreenAnswers(String hash) throws Exception {
        // The started screen is built from its own intent, and its result is handed back as the
        // system would.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create() runs, so the result read is what the screen has set by then.
        Activity screen = Robolectric.buildActivity(screenClass, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return answer(hash);
    }

    @Test
    public void payAndCheckoutMessagesStartThePaymentWhenTheyCarryItsFields() {
        String callbacks = ",\"success-callback\":\"oneqr://paid\",\"failed-callback\":\"oneqr://unpaid\"}";
        // A pay message with only an id is not taken. A checkout message with a token, a domain
        // and both callbacks is taken.
        assertFalse(send("pay", "{\"payload\":{\"id\":\"ch_1\"}}"));
        assertTrue(send("checkout", "{\"payload\":{\"token\":\"t1\",\"domain\":\"https://shop.example\"}" + callbacks));
    }

    @Test
    public void authChangedSavesTheTokenAndLaterRequestsCarryIt() throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        server = StubServer.start().handle("/me", ex -> {
            token.set(ex.getRequestHeaders().getFirst("X-Api-Token"));
            StubServer.reply(ex, 200, "application/json", "{}");
        });

        assertTrue(send("auth-changed", "{\"token\":\"tk-7\"}"));

        // The token is saved to both stores.
        assertEquals("tk-7", app.getSharedPreferences("quick_qr_pref", 0).getString("USER_TOKEN", null));
        assertEquals("tk-7", PreferenceHolder.sharedPreferences.getString("AUTH_TOKEN", null));
        // A later request carries the saved token in its X-Api-Token header.
        ApiClient.INSTANCE.execute(server.baseUrl() + "me", new JsonGetRequest(MapsKt.emptyMap(), 4000, 4000));
        assertEquals("tk-7", token.get());
    }

    @Test
    public void anUnknownActionIsNotHandled() {
        // The rule routes share-coupon to the bound receivers, and the program's receiver has no
        // such action, so it is not handled.
        UrlRouter.addRule(new EventRule("share-coupon/:json", DispatchScope.BoundReceivers.INSTANCE));
        assertFalse(send("share-coupon", "{}"));
    }
}
