/*
 * Checks in-app notifications as the user sees them: NotificationData dispatched through
 * ProcessorRegistry to its registered processors, and InAppNotification shown by the bridge's
 * ShowNotificationAction as a toast or a snackbar. setUp registers the same two processors the
 * core activity does, with a FrameLayout as the page container. It keeps a list of what it
 * registered so tearDown can take each one off the shared registry. Tests read the outcome back
 * from the window, through Robolectric's toast shadow or a snackbar found by walking the decor
 * view.
 */
package inappnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.ShowNotificationAction;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import common.UrlConstants;

import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;
import events.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scopes.DispatchScope;

import url.routing.UrlRouter;

/** Notification data handed to the registered processors, and the bridge's notifications, as the user sees them. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationTest {
    /** The page's sender; a receiver bound to it records what the router delivers. */
    final EventSender page = new EventSender() {
        @Override
        public Object getSenderId() {
            return "notification-test-page";
        }

        @Override
        public Function2<String, Map<String, ? extends Object>, Unit> getFeedback() {
            return null;
        }
    };
    /**
     * Events the router delivers to the page, kept for asserts on routes made from a notification
     * action.
     */
    final List<EventData> routed = new ArrayList<>();
    final EventHandler receiver = new EventHandler() {
        @Override
        public Object getId() {
            return "notification-test-receiver";
        }

        @Override
        public EventResult handle(EventData event, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
            routed.add(event);
            return new EventResult(true, false);
        }
    };

    Activity activity;
    FrameLayout container;
    final List<NotificationProcessor> registered = new ArrayList<>();

    @Before
    public void setUp() {
        UrlConstants.ROUTE_PREFIX = "app://";
        // Adds an open-page rule so URLs from notifications have a route; the receiver bound on
        // the next line records them.
        UrlRouter.addRule(new EventRule("open-page/:json", DispatchScope.BoundReceivers.INSTANCE));
        UrlRouter.bindReceiver(receiver, page);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // As the core activity registers them, with the page's container and sender as providers.
        register(new ScanResultProcessor());
        register(new UrlNotificationProcessor(new InAppNotificationActionInfoProvider(
                () -> container, () -> "OK", () -> page)));
    }

    @After
    public void tearDown() {
        UrlRouter.unbindReceiver(receiver, page);
        for (NotificationProcessor processor : registered) {
            ProcessorRegistry.INSTANCE.unregister(processor);
        }
    }

    /**
     * Every processor goes through here so tearDown can unregister it; one registered directly
     * would stay in the shared registry.
     */
    void register(NotificationProcessor processor) {
        ProcessorRegistry.INSTANCE.register(processor);
        registered.add(processor);
    }

    boolean dispatch(String title, String content, Map<String, Object> extra) {
        // Idling the main looper lets posted UI work such as a snackbar appear before the test
        // looks for it; the returned flag says whether a processor took the data.
        boolean taken = ProcessorRegistry.INSTANCE.dispatch(new NotificationData(title, content, extra), activity);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** The snackbar shown in the activity's window, or null. */
    ViewGroup snackbar() {
        return find(activity.getWindow().getDecorView());
    }

    /** The snackbar under view, or null (also OneQRCoreActivityTest). */
    public static ViewGroup find(View view) {
        // Depth-first, pre-order: the first SnackbarLayout met wins, and a view that is neither
        // one nor a ViewGroup yields null.
        if (view instanceof Snackbar.SnackbarLayout) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Map<String, Object> extra(String... keyValues) {
        Map<String, Object> extra = new HashMap<>();
        // Takes arguments as key, value pairs: extra("action_title", "Open") gives
        // {action_title=Open}; no arguments give an empty map, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            extra.put(keyValues[i], keyValues[i + 1]);
        }
        return extra;
    }

    @Test
    public void dataWithoutUrlShowsNoAction() {
        dispatch("Hello", "there", extra("action_title", "Open"));
        // An action title without a url leaves the snackbar's action view GONE.
        assertEquals(View.GONE, snackbar().findViewById(R.id.snackbar_action).getVisibility());
    }

    @Test
    public void dispatchAsksTheNewestProcessorFirstAndStopsAtTheOneThatTakesTheData() {
        List<String> asked = new ArrayList<>();
        // List.add returns true, so older records itself and then declines with false, while newer
        // records itself and takes the data.
        register((data, context) -> asked.add("older") && false);
        register((data, context) -> asked.add("newer"));

        assertTrue(dispatch("t", "c", extra()));
        assertEquals(List.of("newer"), asked);
        assertNull(snackbar()); // the processors registered before it were not asked

        // Unregistering newer, the last in the list, lets dispatch reach older, which declines; a
        // snackbar then appears, yet dispatch returns false.
        ProcessorRegistry.INSTANCE.unregister(registered.get(registered.size() - 1));
        assertFalse(dispatch("t", "c", extra()));
        assertEquals(List.of("newer", "older"), asked);
        assertNotNull(snackbar());
    }

    @Test
    public void bridgeNotificationInGlobalScopeShowsAToastLongForErrors() {
        InAppNotificationScope global = new InAppNotificationScope.Global(RuntimeEnvironment.getApplication());
        // Level 3 in Global scope gives a long toast and no snackbar.
        new ShowNotificationAction(new InAppNotification(3, "Payment failed", null, global)).invoke();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertNull(snackbar());

        // Level 2 in the same scope gives a short toast.
        new ShowNotificationAction(new InAppNotification(2, "Check the amount", null, global)).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check the amount", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void bridgeNotificationInItsContainerShowsTheActionInItsColourAndRunsIt() {
        List<String> ran = new ArrayList<>();
        // The colour is passed as a long, 0xFF112233L = 4279312947; the action's text colour is
        // the int -15654349, the same 32 ARGB bits.
        new ShowNotificationAction(new InAppNotification(1, "Saved", new InAppNotificationAction("Undo", 0xFF112233L,
                () -> {
                    ran.add("undo");
                    return Unit.INSTANCE;
                }), new InAppNotificationScope.Constrained(container))).invoke();
        shadowOf(Looper.getMainLooper()).idle();

        TextView action = snackbar().findViewById(R.id.snackbar_action);
        assertEquals(0xFF112233, action.getCurrentTextColor());
        // Clicking the action runs its lambda once.
        action.performClick();
        assertEquals(List.of("undo"), ran);
    }
}
