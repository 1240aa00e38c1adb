/*
 * Exercises AppActivityBase's page stack in Robolectric: pages committed into its container,
 * closed by count, closed down to a modal's stack root and backed out of, plus deferred actions,
 * launch results and a closing redirect. Pages are AppFragmentBase instances that show their name
 * and count activations, so shownText() and currentFragment tell which page is on top. push()
 * commits pages as navigation does, one back stack entry each, and records a stack root in
 * activity.stackRoots the way a modal navigation does. Tests then check the back stack count, the
 * shown text and the stack roots after each close.
 */
package jp.alverex.android.espwebappbase.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.bottombar.AppFragmentBase;
import common.UrlConstants;
import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;
import events.EventSender;
import io.oneqr.android.app.smartcooler.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import launcher.ActivityLaunchRequest;
import launcher.CameraLaunchRequest;
import scopes.DispatchScope;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class AppActivityBaseTest {

    /** The launcher activity's stand-in: AppActivityBase as it is. */
    public static class TestActivity extends AppActivityBase {}

    /** A minimal page: shows its name, counts activations, sends events as itself. */
    public static class Page extends AppFragmentBase implements EventSender {
        /**
         * Raised by onBecomeActive each time the activity makes this page current; a page shown
         * twice has 2.
         */
        int activations;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(requireContext());
            // Needs the name argument that page() sets; a Page built without arguments throws
            // here.
            view.setText(getArguments().getString("name"));
            return view;
        }

        @Override
        public void onBecomeActive() {
            activations++;
        }

        @Override
        public EventSender currentEventSender() {
            return this;
        }

        @Override
        public TransitionStyle getTransitionStyle() {
            return null;
        }

        @Override
        public void setPageTitle(String title) {
        }

        @Override
        public Object getSenderId() {
            // The page instance itself is the sender id, so each Page is a distinct sender.
            return this;
        }

        @Override
        public Function2<String, Map<String, ?>, Unit> getFeedback() {
            return null;
        }
    }

    private ActivityController<TestActivity> controller;
    private TestActivity activity;
    private FragmentManager fm;

    @Before
    public void startActivity() {
        // Registers TestActivity with the app theme so Robolectric can build it.
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        // setup() runs create, start and resume, so the activity is live when each test begins.
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        activity = controller.get();
        fm = activity.getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Page page(String name) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("name", name);
        page.setArguments(args);
        return page;
    }

    /** As a "push" navigation commits a page; a stack root is recorded as a "modal" navigation does. */
    private Page push(String name, boolean stackRoot) {
        Page page = page(name);
        if (stackRoot) {
            // The stack root is recorded before the commit, under the page's name, which is also
            // its back stack entry name.
            activity.stackRoots.add(new AppActivityBase.StackRootData(name, R.id.appActivityBaseContainerView));
        }
        // replace plus addToBackStack gives one back stack entry per pushed page.
        fm.beginTransaction().replace(R.id.appActivityBaseContainerView, page).addToBackStack(name).commit();
        idle();
        return page;
    }

    private String shownText() {
        // After a replace the container holds one page view, so child 0 is the top page's
        // TextView.
        return ((TextView) activity.getContainerView().getChildAt(0)).getText().toString();
    }

    @Test
    public void createAndSetContainerFragmentShowsThePage() {
        Page root = page("root");
        activity.createAndSetContainerFragment(root);
        idle();

        // The first page goes in without a back stack entry and is activated once.
        assertEquals(1, activity.getContainerView().getChildCount());
        assertEquals("root", shownText());
        assertSame(root, activity.currentFragment);
        assertEquals(1, root.activations);
        assertEquals(0, fm.getBackStackEntryCount());
    }

    @Test
    public void threePagesPushedClosingTwoLeavesOne() {
        activity.createAndSetContainerFragment(page("root"));
        Page first = push("first", false);
        push("second", false);
        Page third = push("third", false);
        assertSame(third, activity.currentFragment);

        // With back stack first, second, third, closing 2 pops third and second, leaving only
        // first's entry.
        activity.closePages(2, null);
        idle();

        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("first", shownText());
        assertSame(first, activity.currentFragment);
        // first is activated when pushed and again when it returns to the top.
        assertEquals(2, first.activations);
    }

    @Test
    public void closeStackPagesKeepsTheStackRoot() {
        activity.createAndSetContainerFragment(page("root"));
        push("modal", true);
        push("a", false);
        push("b", false);
        push("c", false);

        // The stack above the root holds 4 pages: closing 4 would close the root too.
        assertFalse(activity.closeStackPages(4, false, null));
        // A count of 0 is refused as well.
        assertFalse(activity.closeStackPages(0, false, null));
        // Keep 2 of the 4: "a" becomes the top page.
        assertTrue(activity.closeStackPages(2, true, null));
        idle();
        assertEquals("a", shownText());
        // Entries modal and a remain, so the stack root is kept under a.
        assertEquals(2, fm.getBackStackEntryCount());

        // closeAllPages empties the back stack and the stack roots together, back to the container
        // root.
        activity.closeAllPages(null);
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(activity.stackRoots.isEmpty());
        assertEquals("root", shownText());
    }

    @Test
    public void backOnAStackRootDropsTheRootAndBackAboveItKeepsIt() {
        Page root = page("root");
        activity.createAndSetContainerFragment(root);
        Page modal = push("modal", true);
        push("above", false);

        // Back above the stack root pops only the page above it, leaving modal current and its
        // root record in place.
        activity.onBackPressed();
        idle();
        assertEquals(1, activity.stackRoots.size());
        assertSame(modal, activity.currentFragment);

        // Back on the stack root itself pops it and drops its record, leaving root current.
        activity.navigateBack();
        idle();
        assertTrue(activity.stackRoots.isEmpty());
        assertSame(root, activity.currentFragment);
        assertEquals("root", shownText());
    }

    @Test
    public void pendingActionsRunOnceOnTheNextResume() {
        List<String> ran = new ArrayList<>();
        // Cast to Function0 so the Java lambda matches the Kotlin list's element type.
        activity.pendingActions.add((kotlin.jvm.functions.Function0<Unit>) () -> {
            ran.add("action");
            return Unit.INSTANCE;
        });
        // Two pause and resume cycles: the action runs on the first resume and is removed, so the
        // second runs nothing.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(Arrays.asList("action"), ran);
        assertTrue(activity.pendingActions.isEmpty());
    }

    @Test
    public void launchRequestsReceiveTheResultsRobolectricReturns() {
        List<Object> results = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.launchRequest(new ActivityLaunchRequest(pick, result -> {
            results.add(result);
            return Unit.INSTANCE;
        }));
        activity.launchRequest(new CameraLaunchRequest(Uri.parse("content://test/photo.jpg"), saved -> {
            results.add(saved);
            return Unit.INSTANCE;
        }));
        // Both requests stay pending until their results arrive.
        assertEquals(2, activity.pendingRequests.size());

        ShadowActivity shadow = shadowOf((Activity) activity);
        // The first intent taken is the camera's, though its request came second; the action
        // asserts below pin this order.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        // The camera answers first; each result goes to the request of its own kind.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test/1")));
        idle();

        assertEquals(2, results.size());
        // Index 0 is the camera's because its result is delivered first.
        assertEquals(Boolean.TRUE, results.get(0));
        ActivityResult picked = (ActivityResult) results.get(1);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals("content://test/1", picked.getData().getDataString());
        // Each request is removed once its result is delivered.
        assertTrue(activity.pendingRequests.isEmpty());
    }

    @Test
    public void closingWithARedirectRoutesItFromThePageBelow() {
        Page root = page("root");
        activity.createAndSetContainerFragment(root);
        push("detail", false);
        List<Object> got = new ArrayList<>();
        EventHandler receiver = new EventHandler() {
            @Override
            public Object getId() {
                return "redirect-receiver";
            }

            @Override
            public EventResult handle(EventData event, Function1<? super Map<String, ?>, Unit> feedback) {
                got.add(event.path);
                return new EventResult(true, false);
            }

        };
        // The router's prefix, rule and binding are shared state, so they are set here and undone
        // in finally.
        UrlConstants.ROUTE_PREFIX = "app://";
        UrlRouter.addRule(new EventRule("reload/:json", DispatchScope.BoundReceivers.INSTANCE));
        // Bound to root, not detail, so an event reaching it shows the redirect was routed from
        // the page below.
        UrlRouter.bindReceiver(receiver, root);
        try {
            activity.closeCurrentPage("app://reload/" + Uri.encode("{}"));
            idle();
            // The router's and callback center's loopers are idled after the main looper so work
            // passed along them finishes before the asserts.
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
        } finally {
            // Runs even when routing throws, so neither the binding to root nor the rule list's
            // last entry outlives this test.
            UrlRouter.unbindReceiver(receiver, root);
            UrlRouter.rules.remove(UrlRouter.rules.size() - 1);
        }

        assertSame(root, activity.currentFragment);
        // The recorded path is the route name alone, without the prefix or the json part.
        assertEquals(Arrays.asList("reload"), got);
    }
}
