/*
 * Drives an EleWebViewContainer inside a Robolectric activity, with connectivity faked through the
 * shadow ConnectivityManager. setUp points WebConfig at BASE, marks the network online, inflates
 * and attaches the container, runs setup() and loads "/menu". Every test therefore starts with
 * that URL as the last load and with the WebViewClient taken from the view's shadow. Tests feed
 * main-frame errors straight into that client, switch the connection with online(), and advance
 * the main looper by fixed delays so the container's reconnect polling can fire. The touch and
 * refresh tests reach the SwipeRefreshLayout and the touch listener through view ids and shadows.
 */
package jp.alverex.android.espwebui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import config.WebConfig;

import io.oneqr.android.app.smartcooler.R;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

/** The container of a web page as the web fragments use it: offline fallback, reconnect, pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class EleWebViewContainerTest {
    /**
     * Every URL the container loads is built on this base, so the assertions compare against BASE
     * plus the path.
     */
    static final String BASE = "http://127.0.0.1:8080";
    /**
     * The asset URL that replaces the page when a main-frame error arrives while offline; the
     * first test also opens the same asset by name.
     */
    static final String OFFLINE_PAGE = "file:///android_asset/not_yet_cached.html";

    ConnectivityManager manager;
    ShadowConnectivityManager connectivity;
    EleWebViewContainer container;
    EleWebView view;
    ShadowWebView page;
    /**
     * Tests call onReceivedError and onPageFinished on this client directly to stand for what the
     * web view would report.
     */
    WebViewClient client;

    @Before
    public void setUp() {
        // Static configuration, set before the container exists so that loadPath resolves "/menu"
        // against BASE.
        WebConfig.baseUrl = BASE;
        manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = shadowOf(manager);
        // The network is online before inflation, so nothing during construction or setup() sees
        // an offline network.
        online(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent and then set as the content view, so the container is attached
        // to a live window before setup() runs.
        container = (EleWebViewContainer) LayoutInflater.from(activity).inflate(R.layout.web_view_container_layout, null);
        activity.setContentView(container);
        view = container.getWebView();
        page = shadowOf(view);
        client = page.getWebViewClient();
        container.setup();
        // Gives every test the same starting URL, and also turns on the refresh spinner, as the
        // pull-to-refresh test checks.
        container.loadPath("/menu");
    }

    /**
     * Going online also gives the active network capabilities with a Wi-Fi transport, so a check
     * based on NetworkCapabilities sees a usable connection. Going offline only clears the
     * default-network flag and leaves the earlier capabilities in place.
     */
    void online(boolean online) {
        connectivity.setDefaultNetworkActive(online);
        if (online) {
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            connectivity.setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        }
    }

    /** The WebView reporting that the page itself (main frame) failed to load. */
    void pageFails() {
        // A main-frame request for the "/menu" page, so the error counts as the page itself
        // failing and not a sub-resource.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(BASE + "/menu"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The same error is used online and offline; the first test shows that connectivity alone
        // decides whether the page is replaced.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
        client.onReceivedError(view, request, error);
        // Lets any load the container posts in answer to the error run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due in that window; this is
     * how the reconnect polling gets a chance to fire.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void offlineErrorShowsTheBundledPageAndReconnectingReloads() throws Exception {
        assertEquals(BASE + "/menu", page.getLastLoadedUrl());
        pageFails(); // online: the page stays
        assertEquals(BASE + "/menu", page.getLastLoadedUrl());

        online(false);
        pageFails();
        // Offline, the same error swaps the page for the bundled asset page.
        assertEquals(OFFLINE_PAGE, page.getLastLoadedUrl());
        // Checks that the fallback asset exists and carries an offline message.
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("not_yet_cached.html")) {
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("offline"));
        }
        idleFor(3100); // still offline: polling goes on
        assertEquals(OFFLINE_PAGE, page.getLastLoadedUrl());

        online(true);
        // By 1600 ms a poll has seen the network again and reloaded the original "/menu", not the
        // fallback.
        idleFor(1600);
        assertEquals(BASE + "/menu", page.getLastLoadedUrl());
    }

    @Test
    public void customViewLiesOverTheBlankPageUntilTheConnectionReturns() {
        RelativeLayout wrapper = container.findViewById(R.id.espWebWrapperView);
        container.setCustomViewProducer(parent -> null); // no view of its own: the bundled offline view
        online(false);
        pageFails();
        pageFails(); // a second error does not add a second overlay
        // With a custom view producer set, the offline path blanks the page instead of loading the
        // asset page.
        assertEquals("about:blank", page.getLastLoadedUrl());
        // Two children: what the layout placed in the wrapper, plus exactly one overlay at index
        // 1, even after two errors.
        assertEquals(2, wrapper.getChildCount());
        View overlay = wrapper.getChildAt(1);
        // The producer returned null, so the overlay is the bundled TextView showing the offline
        // message string.
        assertEquals(overlay.getContext().getString(R.string.esp_web_offline_message),
                ((TextView) overlay).getText().toString());

        overlay.performClick(); // tap to retry
        // A tap reloads the original path at once, even while still offline.
        assertEquals(BASE + "/menu", page.getLastLoadedUrl());

        online(true);
        idleFor(1600);
        // After reconnecting and one poll, the overlay is gone and only the layout's own child
        // remains.
        assertEquals(1, wrapper.getChildCount());
    }

    @Test
    public void pullToRefreshReloadsAndTheFinishedPageStopsTheSpinner() {
        SwipeRefreshLayout refresh = container.findViewById(R.id.espWebRefreshView);
        List<String> calls = new ArrayList<>();
        // Records calls in order, so the final assertion checks both which callbacks ran and their
        // sequence.
        container.getListeners().add(new EleWebViewContainer.WebViewListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onPageFinished(String url) { calls.add("finished " + url); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isRefreshing()); // loadPath shows the spinner

        // Loading a blank page first makes the reload visible, because the last URL only returns
        // to "/menu" if refreshAndReload loads it again.
        view.loadUrl("about:blank");
        EleWebViewContainer.refreshAndReload(container);
        assertEquals(BASE + "/menu", page.getLastLoadedUrl());
        // The reloaded page finishing must clear the spinner and pass its URL on to the listeners.
        client.onPageFinished(view, BASE + "/menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isRefreshing());
        // The refresh is reported before the finished page.
        assertEquals(List.of("refresh", "finished " + BASE + "/menu"), calls);
    }

    @Test
    public void scrollLockAndRefreshableControlTouchesAndThePull() {
        SwipeRefreshLayout refresh = container.findViewById(R.id.espWebRefreshView);
        // With scrolling off, the web view gets a touch listener, which is read from its shadow
        // below.
        container.setScrollable(false);
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        // A down event is not consumed, but it disables the pull, so a gesture that starts inside
        // the page cannot trigger a refresh.
        assertFalse(touch.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(refresh.isEnabled()); // a touch in the page does not pull
        // A move event is consumed, so with scrolling off the page does not scroll.
        assertTrue(touch.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 9, 0)));
        // An over-scroll with clampedY true means the page hit its edge.
        view.onOverScrolled(0, 0, false, true);
        assertTrue(refresh.isEnabled()); // over-scrolling gives the pull back

        // Refreshable off wins over the over-scroll rule: the pull stays disabled.
        container.setRefreshable(false);
        view.onOverScrolled(0, 0, false, true);
        assertFalse(refresh.isEnabled());

        container.setScrollable(true);
        // Turning scrolling back on removes the touch listener entirely instead of leaving one
        // that passes events through.
        assertSame(null, shadowOf(view).getOnTouchListener());
    }
}
