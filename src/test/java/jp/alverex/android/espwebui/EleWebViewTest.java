/*
 * Tests EleWebView on its own inside a Robolectric activity. It covers page loading and
 * visibility, the queue that holds app events until the page signals it is ready, the routing of
 * app-scheme URLs from the page to receivers bound through UrlRouter, and the web settings and
 * geolocation prompt. setUp fixes the static configuration the view reads (base URL, user agent,
 * route prefix). tearDown unbinds any receiver a test bound, so the shared router holds none for
 * later tests. Routed calls cross the router's looper, the callback center's looper and the main
 * looper, so idleRouter drains all three repeatedly.
 */
package jp.alverex.android.espwebui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;

import common.UrlConstants;

import config.WebConfig;

import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import scopes.DispatchScope;

import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

/** The page host: page events wait for the page, the page's app URLs reach the router, feedback runs in the page. */
@RunWith(RobolectricTestRunner.class)
public class EleWebViewTest {
    static final String BASE = "http://127.0.0.1:8080";

    /** A bridge receiver: keeps the events and the feedback of the last one, answers "handled, result later". */
    static final class Receiver implements EventHandler {
        /**
         * Every event handed over, in order; the routing test checks its size to show that
         * ordinary URLs were not routed.
         */
        final List<EventData> events = new ArrayList<>();
        /**
         * Only the callback of the latest event is kept; invoking it sends a result back toward
         * the page.
         */
        Function1<? super Map<String, ? extends Object>, Unit> feedback;

        @Override
        public Object getId() {
            // A constant, so every Receiver instance reports the same id.
            return "web-test-receiver";
        }

        @Override
        public EventResult handle(EventData event, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
            events.add(event);
            this.feedback = feedback;
            // The test later supplies that later result itself by invoking the stored feedback.
            return new EventResult(true, true);
        }
    }

    EleWebView view;
    Receiver receiver;

    @Before
    public void setUp() {
        // Static configuration shared by every EleWebView, set before host() builds one.
        WebConfig.baseUrl = BASE;
        WebConfig.userAgent = "TestAgent/1.0";
        UrlConstants.ROUTE_PREFIX = "app://";
    }

    @After
    public void tearDown() {
        if (receiver != null) {
            // Only the routing test sets receiver. Unbinding it keeps the shared UrlRouter from
            // holding this test's receiver and view afterwards.
            UrlRouter.unbindReceiver(receiver, view);
        }
    }

    /**
     * Builds the view directly with a null attribute set and makes it the activity's content, so
     * it is attached to a window.
     */
    static EleWebView host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EleWebView view = new EleWebView(activity, null);
        activity.setContentView(view);
        return view;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A routed message can hop from the router's looper to the callback center's looper to the
     * main looper, and each idle only runs what is already queued there. Four rounds let such
     * chains finish.
     */
    static void idleRouter() {
        for (int i = 0; i < 4; i++) {
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageEventIsHeldUntilThePageIsReady() {
        view = host();
        ShadowWebView shadow = shadowOf(view);
        view.loadPage("/home");
        assertEquals(BASE + "/home", shadow.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, view.getVisibility()); // base-URL pages are hidden while they load

        // Sent before the page has signalled readiness, so the event is queued instead of
        // evaluated.
        view.dispatch("app-resume", Collections.singletonMap("tab", 2));
        idleFor(1000);
        // After a second the event still has not run, yet the view is visible again, so visibility
        // does not wait for readiness.
        assertNull(shadow.getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, view.getVisibility());

        // Readiness releases the queued event: its payload is merged into one JSON object with the
        // name under "event".
        view.notifyPageReady();
        idleFor(200);
        assertEquals("window.onAppEvent({\"event\":\"app-resume\",\"tab\":2})", shadow.getLastEvaluatedJavascript());

        view.dispatch(" later ", Collections.emptyMap()); // once ready, events run at once (name trimmed)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onAppEvent({\"event\":\"later\"})", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void appUrlFromThePageReachesTheBoundReceiverAndItsFeedbackRunsInThePage() throws Exception {
        // Sends paths of the form set-title/<json> to bound receivers; added before the view is
        // built so the rule is in place when the page's URL arrives.
        UrlRouter.addRule(new EventRule("set-title/:json", DispatchScope.BoundReceivers.INSTANCE));
        view = host();
        receiver = new Receiver();
        UrlRouter.bindReceiver(receiver, view);
        view.loadPage("/home");
        // A finished page load is reported by hand, since nothing really loads in the test.
        shadowOf(view).getWebViewClient().onPageFinished(view, BASE + "/home");
        idleFor(200);

        // The JSON is URI-encoded so it stays one path segment after the route prefix.
        String url = "app://set-title/" + Uri.encode("{\"title\":\"Hello\",\"hash\":\"h-1\"}");
        // true means the client consumed the URL: it goes to the router and the web view does not
        // navigate to it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        idleRouter();
        assertEquals(1, receiver.events.size());
        assertEquals("Hello", receiver.events.get(0).json.getString("title"));

        // The receiver answers late by calling the stored feedback. The script that results
        // carries the event name, the feedback map and the original JSON fields such as hash.
        receiver.feedback.invoke(Collections.singletonMap("done", true));
        idleRouter();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.onAppEvent({\"event\":\"set-title\","));
        assertTrue(js, js.contains("\"done\":true") && js.contains("\"hash\":\"h-1\""));

        // Other URLs are the page's own navigation: not routed, the web view loads them.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BASE + "/next"));
        idleRouter();
        assertEquals(1, receiver.events.size());
    }

    @Test
    public void settingsFollowTheConfigAndGeolocationIsOnlyForTheBaseOrigin() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The network is marked offline before the view exists, so the view is built in
        // cache-first mode.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        view = host();
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals("TestAgent/1.0", settings.getUserAgentString());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode()); // built while offline

        List<Object[]> answers = new ArrayList<>();
        // Records each answer as an allow and retain pair.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(new Object[]{allow, retain});
        EleWebView.ChromeClient chrome = (EleWebView.ChromeClient) shadowOf(view).getWebChromeClient();
        // Only the exact scheme, host and port of BASE are granted. A different port or the https
        // scheme is refused, and no answer is retained.
        chrome.onGeolocationPermissionsShowPrompt(BASE, callback);
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1:9090", callback);
        chrome.onGeolocationPermissionsShowPrompt("https://127.0.0.1:8080", callback);
        // Flattened as allow and retain for each of the three prompts, in order.
        assertEquals(List.of(true, false, false, false, false, false),
                List.of(answers.get(0)[0], answers.get(0)[1], answers.get(1)[0], answers.get(1)[1],
                        answers.get(2)[0], answers.get(2)[1]));
    }
}
