/*
 * Checks, with Robolectric, where URLs reach the launcher activity on the bundled UI config: from
 * the launch intent, a new intent, QR codes read on the scanner tab, and a notification banner's
 * OK button. start builds and resumes the activity. idle then runs the main looper and the loopers
 * of the router's registry and callback center, so that work they post to each other finishes.
 * topUrl reads the "url" parameter of the page on top of the container. setUp pauses the
 * choreographer, so time moves only through idleFor. tearDown destroys the activity so that later
 * tests' dispatches cannot reach it.
 */
package jp.alverex.oneqr.app.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bottombar.WebViewFragmentBase;
import app.scanner.CameraScannerFragment;
import di.ScanningResultRegistry;
import inappnotification.InAppNotificationTest;
import inappnotification.NotificationData;
import inappnotification.ProcessorRegistry;
import io.oneqr.android.app.smartcooler.R;
import stubcamera.StandInCamera;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The launcher activity as the program starts it, with the bundled UI config (tabs /home, /scanner, /mypage). */
@RunWith(RobolectricTestRunner.class)
public class OneQRCoreActivityTest {
    /**
     * Two different shop URLs that the scanner test shows one after another, so the stored last
     * URL tells which read came last.
     */
    static final String SHOP = "https://shop.example/x", NEXT = "https://shop.example/y";
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<OneQRCoreActivity> controller;
    OneQRCoreActivity activity;

    @Before
    public void setUp() {
        // The scan animation loops while scanning: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** One launcher activity at a time, as on a device: the next test's notifications go to its own. */
    @After
    public void tearDown() {
        // The notification test destroys its activity itself, so only a still-live activity is
        // torn down here.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The "url" extra is what the activity routes, at launch and on a new intent alike, as the
     * first two tests show.
     */
    static Intent withUrl(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), OneQRCoreActivity.class).putExtra("url", url);
    }

    static String uiUrl(String url) {
        return "oneqr://ui/" + Uri.encode("{\"url\":\"" + url + "\"}");
    }

    void start(Intent intent) {
        // setup() runs the full start lifecycle through resume and making the activity visible.
        controller = Robolectric.buildActivity(OneQRCoreActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Three rounds, because each looper can post work to another; a single pass could leave
        // that work queued. Each main-looper round also moves the clock 100 ms, so delayed posts
        // run while the paused choreographer keeps the scan animation from running on its own.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
        }
    }

    /** The page on top of the activity's container: the root, or a page opened over it. */
    Fragment top() {
        // Returns whichever fragment is currently shown in that container, so a page opened over
        // the root replaces the root here.
        return activity.getSupportFragmentManager().findFragmentById(R.id.appActivityBaseContainerView);
    }

    String topUrl() {
        Fragment top = top();
        // Null when the top fragment is not a web page; otherwise the "url" of its navigation
        // instruction, or an empty string if it has none.
        return top instanceof WebViewFragmentBase
                ? ((WebViewFragmentBase) top).getNavigationInstruction().jsonParams.optString("url") : null;
    }

    @Test
    public void launchPutsTheScannerOnItsTabAndRoutesTheLaunchUrlOnceTheRootIsReady() {
        start(withUrl(uiUrl("https://shop.example/launch")));

        // Only index 1, the /scanner tab, holds the scanner; the home and mypage tabs do not.
        assertFalse(activity.fragment.tabFragments.get(0) instanceof CameraScannerFragment);
        assertTrue(activity.fragment.tabFragments.get(1) instanceof CameraScannerFragment);
        assertFalse(activity.fragment.tabFragments.get(2) instanceof CameraScannerFragment);
        // The launch URL went through the router with the home tab's sender: its page opened over the root.
        assertEquals("https://shop.example/launch", topUrl());
    }

    @Test
    public void aNewIntentsUrlIsRoutedWhenTheRootResumes() {
        start(new Intent(app, OneQRCoreActivity.class));
        // Without a "url" extra nothing is routed, and the root stays on top.
        assertEquals(activity.fragment, top());

        // The new intent arrives while the activity is paused. The next assertion shows its URL is
        // held until the root resumes.
        controller.pause();
        controller.newIntent(withUrl(uiUrl("https://shop.example/again")));
        assertEquals(activity.fragment, top());
        controller.resume();
        idle();

        assertEquals("https://shop.example/again", topUrl());
    }

    /** Waits up to 10 s for the page of this URL to be on top. */
    void awaitTop(String url) throws InterruptedException {
        // This waits on real time, not the looper clock, because the loop also sleeps so that work
        // on other threads can go on while the main loopers are pumped.
        long end = System.currentTimeMillis() + 10_000;
        BooleanSupplier opened = () -> url.equals(topUrl());
        while (!opened.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with the expected and actual URLs.
        assertEquals(url, topUrl());
    }

    @Test
    public void qrCodesReadOnTheScannerTabOneAfterAnotherOpenTheirPagesAndAreRemembered() throws Exception {
        // Granted before start, so the scanner tab can open the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StandInCamera.showQrCode(SHOP);
        start(new Intent(app, OneQRCoreActivity.class));

        // Child 1 of the bottom bar is the scanner tab. Clicking it lets the scanner read SHOP and
        // open its page.
        activity.fragment.bottomBar.getChildAt(1).performClick();
        awaitTop(SHOP);
        StandInCamera.showQrCode(NEXT);
        // Going back from the opened page returns to the scanner, which now reads NEXT.
        activity.onBackPressed();
        awaitTop(NEXT);

        // Mode 0 is MODE_PRIVATE. The later read overwrote the earlier one, so NEXT is stored, not
        // SHOP.
        assertEquals(NEXT, app.getSharedPreferences("quick_qr_pref", 0).getString("LAST_VISITED_SHOP_URL", null));
    }

    @Test
    public void aNotificationWithAUrlShowsABannerWhoseOkRoutesItUntilTheActivityIsDestroyed() {
        start(new Intent(app, OneQRCoreActivity.class));
        NotificationData data = new NotificationData("Sale", "Coupons are ready",
                Collections.singletonMap("url", uiUrl("https://shop.example/coupons")));

        // The data's "url" entry makes the dispatched notification show a banner with an OK
        // action.
        ProcessorRegistry.INSTANCE.dispatch(data, activity);
        idle();
        // Searches the window's view tree for the snackbar the notification showed.
        ViewGroup bar = InAppNotificationTest.find(activity.getWindow().getDecorView());
        assertNotNull(bar);
        TextView action = bar.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("OK", action.getText().toString());
        action.performClick();
        idle();
        assertEquals("https://shop.example/coupons", topUrl());

        // Destroying must drop the activity's registrations; the checks below look for both kinds.
        controller.pause().stop().destroy();

        // The scan-result processor that was stored under the activity's handlerId is gone.
        assertNull(ScanningResultRegistry.processors.get(activity.handlerId));
        // ProcessorRegistry holds its processors through WeakReferences. Neither the result
        // listener nor the handler may still be referenced.
        for (Object processor : ProcessorRegistry.processors) {
            Object registered = ((WeakReference<?>) processor).get();
            assertTrue(registered != activity.resultListener && registered != activity.lazyHandler.getValue());
        }
    }
}
