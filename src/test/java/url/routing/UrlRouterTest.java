package url.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import common.UrlConstants;

import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;
import events.EventSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scopes.DispatchScope;

import url.event.URLEventCallbackCenter;

/** The router as the program calls it: rules from the event config, receivers bound per sender, routeUrl. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    /**
     * Must equal UrlConstants.ROUTE_PREFIX, which setUp sets, or no URL built by url matches.
     */
    static final String PREFIX = "app://";

    /** A page: its feedback records (event name, merged result). */
    static final class Sender implements EventSender {
        /**
         * A random id per instance, so bindings left by other tests never match this sender.
         */
        final String id = "sender-" + UUID.randomUUID();
        /**
         * Synchronized because feedback may be delivered from a router handler thread.
         */
        final List<Object[]> feedbacks = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object getSenderId() {
            return id;
        }

        @Override
        public Function2<String, Map<String, ? extends Object>, Unit> getFeedback() {
            // Each call records the event name and the merged result map, in arrival order.
            return (name, result) -> {
                feedbacks.add(new Object[]{name, result});
                return Unit.INSTANCE;
            };
        }
    }

    /** A receiver that records the events, answers with (handled, pending) and keeps the feedback it was given. */
    static final class Receiver implements EventHandler {
        final String id;
        final boolean handled;
        final boolean pending;
        final List<EventData> events = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile: set in handle on the router's side and read by the test thread to complete a
         * pending event.
         */
        volatile Function1<? super Map<String, ? extends Object>, Unit> lastFeedback;

        Receiver(String id, boolean handled, boolean pending) {
            this.id = id;
            this.handled = handled;
            this.pending = pending;
        }

        @Override
        public Object getId() {
            return id;
        }

        @Override
        public EventResult handle(EventData event, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
            events.add(event);
            lastFeedback = feedback;
            return new EventResult(handled, pending);
        }
    }

    /**
     * Pairs bound in this test, unbound in tearDown.
     */
    final List<Object[]> bindings = new ArrayList<>();

    @Before
    public void setUp() {
        UrlConstants.ROUTE_PREFIX = PREFIX;
        UrlRouter.addRule(new EventRule("set-title/:json", DispatchScope.BoundReceivers.INSTANCE));
    }

    @After
    public void tearDown() {
        for (Object[] b : bindings) {
            UrlRouter.unbindReceiver((EventHandler) b[0], (EventSender) b[1]);
        }
    }

    void bind(Receiver receiver, Sender sender) {
        UrlRouter.bindReceiver(receiver, sender);
        bindings.add(new Object[]{receiver, sender});
    }

    static String url(String json) {
        return PREFIX + "set-title/" + Uri.encode(json);
    }

    /** Runs what the router's two handler threads and the main looper have queued, until nothing is left. */
    static void idle() {
        // Four rounds, since feedback and "next" URLs pass from one handler to another and back to
        // the main looper.
        for (int i = 0; i < 4; i++) {
            shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
            shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void boundReceiverGetsTheDecodedParams() throws Exception {
        Sender page = new Sender();
        Receiver receiver = new Receiver("r", true, false);
        bind(receiver, page);

        // The event is checked without idling, so handing it to the receiver happens inside
        // routeUrl.
        assertTrue(UrlRouter.routeUrl(url("{\"title\":\"Hello / world\"}"), page));

        assertEquals(1, receiver.events.size());
        EventData event = receiver.events.get(0);
        assertEquals("set-title", event.path);
        assertEquals("Hello / world", event.json.getString("title"));
        // The ":json" parameter reaches params already parsed as a JSONObject, and also as
        // event.json.
        assertTrue(event.params.get("json") instanceof JSONObject);
    }

    @Test
    public void hashFeedsTheMergedResultsBackToTheSender() {
        Sender page = new Sender();
        Receiver handler = new Receiver("handler", true, true);
        Receiver declining = new Receiver("declining", false, false);
        bind(handler, page);
        bind(declining, page); // bound last: asked first

        // The declining receiver is not handled and the handler is pending. Because of "hash", the
        // sender gets feedback once the handler finishes.
        assertTrue(UrlRouter.routeUrl(url("{\"title\":\"t\",\"hash\":\"h-feedback\"}"), page));
        idle();
        assertEquals(1, declining.events.size());
        assertEquals(0, page.feedbacks.size()); // the handler's result is still pending

        // Completing the pending handler's feedback lets the router send the merged result to the
        // page.
        handler.lastFeedback.invoke(Collections.singletonMap("done", true));
        idle();

        assertEquals(1, page.feedbacks.size());
        assertEquals("set-title", page.feedbacks.get(0)[0]);
        Map<?, ?> result = (Map<?, ?>) page.feedbacks.get(0)[1];
        assertEquals(true, result.get("done"));
        assertEquals("h-feedback", result.get("hash"));
        // Exactly two keys: the handler's "done" plus the "hash" the router adds from the event.
        assertEquals(2, result.size());
    }

    @Test
    public void nextUrlIsRoutedAfterTheEvent() {
        Sender page = new Sender();
        Receiver receiver = new Receiver("r", true, false);
        bind(receiver, page);

        // "next.url" is routed to the same sender after the first event, so the receiver sees
        // "second" as its second event.
        UrlRouter.routeUrl(url("{\"title\":\"first\",\"next\":{\"url\":\"" + url("{\"title\":\"second\"}") + "\"}}"), page);
        idle();

        assertEquals(2, receiver.events.size());
        assertEquals("second", receiver.events.get(1).json.optString("title"));
    }

    @Test
    public void nextUrlWithWaitUntilDoneWaitsForTheFeedback() {
        Sender page = new Sender();
        Receiver receiver = new Receiver("r", true, true);
        bind(receiver, page);

        // With waitUntilDone, the next URL waits until the pending receiver sends its feedback.
        UrlRouter.routeUrl(url("{\"hash\":\"h-next\",\"next\":{\"waitUntilDone\":true,\"url\":\""
                + url("{\"title\":\"after\"}") + "\"}}"), page);
        idle();
        assertEquals(1, receiver.events.size());

        receiver.lastFeedback.invoke(Collections.emptyMap());
        idle();
        assertEquals(2, receiver.events.size());
        assertEquals("after", receiver.events.get(1).json.optString("title"));
        // The page got one feedback, for the first event, which carried the hash.
        assertEquals(1, page.feedbacks.size());
    }

    @Test
    public void urlThatMatchesNoRuleReachesNobody() {
        Sender page = new Sender();
        Receiver receiver = new Receiver("r", true, false);
        bind(receiver, page);

        // Each URL misses for a different reason: unknown path, wrong number of segments, or a
        // ":json" segment that is not JSON. All return false and reach nobody.
        assertFalse(UrlRouter.routeUrl(PREFIX + "no-such-command/" + Uri.encode("{}"), page));
        assertFalse(UrlRouter.routeUrl(PREFIX + "set-title", page)); // segment count differs
        assertFalse(UrlRouter.routeUrl(PREFIX + "set-title/not-json", page)); // the json parameter is no JSON
        idle();
        assertEquals(0, receiver.events.size());
    }

    @Test
    public void eventOfAnUnboundSenderReachesNobody() {
        Sender page = new Sender();
        Sender other = new Sender();
        Receiver receiver = new Receiver("r", true, false);
        bind(receiver, page);

        // The other sender has no bindings, and after unbinding neither has the page, so both
        // routes return false.
        assertFalse(UrlRouter.routeUrl(url("{\"title\":\"x\"}"), other));
        UrlRouter.unbindReceiver(receiver, page);
        assertFalse(UrlRouter.routeUrl(url("{\"title\":\"x\"}"), page));
        idle();
        assertEquals(0, receiver.events.size());
    }

    @Test
    public void extraInfoTargetSelectsTheReceiver() {
        Sender page = new Sender();
        Sender other = new Sender();
        Receiver mine = new Receiver("mine", true, false);
        Receiver targeted = new Receiver("targeted-" + UUID.randomUUID(), true, false);
        bind(mine, page);
        bind(targeted, other);

        // A second segment with extra_info.target sends the event to the receiver with that id,
        // even one bound to another sender, and skips the sender's own receivers.
        String target = "/" + Uri.encode("{\"extra_info\":{\"target\":\"" + targeted.id + "\"}}");
        assertTrue(UrlRouter.routeUrl(url("{\"title\":\"t\"}") + target, page));
        assertEquals(0, mine.events.size());
        assertEquals(1, targeted.events.size());

        // The target "broadcast" reaches receivers of both senders, so each count rises by one.
        String broadcast = "/" + Uri.encode("{\"extra_info\":{\"target\":\"broadcast\"}}");
        assertTrue(UrlRouter.routeUrl(url("{\"title\":\"t\"}") + broadcast, page));
        assertEquals(1, mine.events.size());
        assertEquals(2, targeted.events.size());
    }
}
