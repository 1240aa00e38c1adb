/*
 * Sends a page's "pay" and "source" URLs through the router and checks what follows: which payment
 * screen starts, what it gets, and which callback event is routed back. setUp registers
 * TestActivity so Robolectric can build it with the app theme, and puts a Page in its container.
 * It adds the "paid", "unpaid" and "show-local-notification" rules and binds the recording
 * Receiver first and the program's AppEventReceiver second, so the program's receiver is asked
 * first and turns the message into a payment. A stub server serves the payment endpoints that
 * CheckoutApi is pointed at. Results come back as events that Receiver records.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braintreepayments.api.PayPal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.bottombar.AppFragmentBase;
import app.context.ActivityContext;
import app.dalnenor.utils.CheckoutApi;
import app.dalnenor.utils.ConfigManager;
import app.scan.AppEventReceiver;
import app.scan.PaymentResultHandler;
import common.UrlConstants;
import config.AppConfig;
import events.EventData;
import events.EventHandler;
import events.EventResult;
import events.EventRule;
import events.EventSender;
import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.androidapp.dalnenor.Dalnenor;
import jp.alverex.androidapp.dalnenor.DalnenorError;
import jp.alverex.androidapp.dalnenor.DalnenorResult;
import jp.alverex.androidapp.dalnenor.activity.DalnenorCallbackActivity;
import jp.alverex.androidapp.dalnenor.activity.braintree.BraintreeActivity;
import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity;
import jp.alverex.androidapp.dalnenor.activity.internal.DalnenorWebProcessorActivity;
import jp.alverex.androidapp.dalnenor.utils.locale.LanguageKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import payment2.PaymentDataType;
import payment2.PaymentCommon;
import prefs.PreferenceHolder;
import resource.AppResources;
import scopes.DispatchScope;
import stubserver.PaymentEndpoints;
import stubserver.StubServer;
import url.event.URLEventCallbackCenter;
import url.routing.UrlRouter;

/** A page's "pay" and "source" messages, routed to the program's receiver, through to the routed callback URL. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    /**
     * URLs with this callback prefix end a web processor screen and resolve to
     * DalnenorCallbackActivity. Their "status" decides between the success and failure callback.
     */
    static final String RETURN = "io.oneqr.android.app.smartcooler.payments://callback";

    /**
     * An empty AppActivityBase subclass that gives the tests a host activity whose container can
     * take the page.
     */
    public static class TestActivity extends AppActivityBase {}

    /** The page that sent the message: the callback URLs are routed as its events. */
    public static class Page extends AppFragmentBase implements EventSender {
        /**
         * The page is both its own current sender and its own sender id, so router bindings and
         * routed events are keyed by this one instance.
         */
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
            return this;
        }

        /**
         * No feedback function: the tests read results from Receiver, not from feedback to the
         * page.
         */
        @Override
        public Function2<String, Map<String, ?>, Unit> getFeedback() {
            return null;
        }
    }

    /** The page's receiver after the program's: records the routed events. */
    static final class Receiver implements EventHandler {
        /**
         * Synchronized because await polls this list while other threads may still add events.
         */
        final List<EventData> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object getId() {
            return "payment-test";
        }

        @Override
        public EventResult handle(EventData event, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
            events.add(event);
            // Handled and not pending, so the routed event counts as done at once.
            return new EventResult(true, false);
        }
    }

    private final Receiver receiver = new Receiver();
    private AppEventReceiver appReceiver;
    private TestActivity activity;
    private Page page;
    private StubServer server;
    private PaymentEndpoints payments;

    @Before
    public void setUp() throws Exception {
        // Robolectric can only build an activity the package manager knows, so TestActivity's
        // info, including the app theme, is added here first.
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.theme = R.style.AppTheme;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        page = new Page();
        // Makes the page the activity's container fragment, so the payment code has a page
        // attached to an activity.
        activity.createAndSetContainerFragment(page);
        // Static holders read by the payment and language code; set to this activity's resources
        // and the same "quick_qr_pref" preferences the app uses.
        AppResources.resources = activity.getResources();
        PreferenceHolder.sharedPreferences = activity.getSharedPreferences("quick_qr_pref", 0);
        UrlConstants.ROUTE_PREFIX = "app://";
        UrlRouter.addRule(new EventRule("paid", DispatchScope.BoundReceivers.INSTANCE));
        UrlRouter.addRule(new EventRule("unpaid", DispatchScope.BoundReceivers.INSTANCE));
        // The ":json" segment carries the notice's JSON; the cancelled test reads its level and
        // message from event.json.
        UrlRouter.addRule(new EventRule("show-local-notification/:json", DispatchScope.BoundReceivers.INSTANCE));
        // Bound before appReceiver, so it is asked after the program's receiver and sees only the
        // callback events.
        UrlRouter.bindReceiver(receiver, page);
        // The program's receiver, as its start gives it to every page (bound later, it is asked first).
        appReceiver = (AppEventReceiver) AppConfig.ruleSource.resolve(new ActivityContext(activity, null, null)).get(0);
        UrlRouter.bindReceiver(appReceiver, page);
        // A fresh server per test, stopped in tearDown. Charges registered on it keep their
        // captured token for checking.
        server = StubServer.start();
        // The program's payment settings (the start configured the payment SDK with them).
        payments = new PaymentEndpoints(activity.getString(R.string.config_app_id), activity.getString(R.string.config_payment_key)).register(server);
        // Sends the payment code's server calls to the stub server.
        CheckoutApi.baseUrl = server.baseUrl();
        idle();
    }

    @After
    public void tearDown() {
        // The router's bindings are static, so both must be removed or this page would keep
        // receiving events in later tests.
        UrlRouter.unbindReceiver(receiver, page);
        UrlRouter.unbindReceiver(appReceiver, page);
        server.stop();
        // Resets the static Alipay result and PayPal nonce, so a test that sets neither, like the
        // cancelled Alipay test, starts unset.
        PayTask.setResultForTest(null);
        PayPal.setNonceForTest(null);
    }

    private static void idle() {
        // Runs each looper once, in the same order as routing goes: main thread, router registry,
        // callback center.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(UrlRouter.registry.getHandler().getLooper()).idle();
        shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().getLooper()).idle();
    }

    /** Runs the main looper (results come 100 ms after dispatch) until done, while other threads work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 10 s real-time deadline. Each round moves the main looper clock 50 ms, so a result
        // posted 100 ms after dispatch runs after two rounds, and the 5 ms sleep lets other
        // threads progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static JSONObject payment(String id, String provider, String method) throws Exception {
        // id, paymentMethod (provider) and resource (method) name the payment. For example,
        // payment("ch_5", "nopay", "card") is reported as unsupported "nopay card".
        return new JSONObject().put("id", id).put("paymentMethod", provider).put("resource", method);
    }

    /** What the page does: it calls the route prefix's URL for "pay" (type 1) or "source" with the JSON as its last segment. */
    private boolean send(int type, JSONObject payment) throws Exception {
        JSONObject json = new JSONObject().put("payload", payment).put("success-callback", "app://paid").put("failed-callback", "app://unpaid");
        boolean handled = UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + (type == 1 ? "pay/" : "source/") + Uri.encode(json.toString()), page);
        idle();
        return handled;
    }

    private boolean processing() {
        // The processing fragment is added under this tag while a payment waits for its result and
        // removed once it is routed.
        return activity.getSupportFragmentManager().findFragmentByTag("oneqr_payment_processing") != null;
    }

    private String routed() throws InterruptedException {
        // Waits for the first recorded event, then idles once more so follow-up work finishes.
        // Only the first event's path is returned, which is why tests check the count separately.
        await(() -> !receiver.events.isEmpty());
        idle();
        return receiver.events.get(0).path;
    }

    @Test
    public void alipayChargeThatSucceedsRoutesTheSuccessUrl() throws Exception {
        // The stored language "TW" must be read as Traditional Chinese, which the assertion below
        // checks once payment has started.
        PreferenceHolder.sharedPreferences.edit().putString("LANGUAGE", "TW").commit();
        // Result status "9000" is the one this test treats as success, so "paid" is expected.
        PayTask.setResultForTest(Collections.singletonMap("resultStatus", "9000"));

        // The inner "payload" becomes "order=1" inside the payment JSON, not the outer message's
        // payload.
        assertTrue(send(1, payment("ch_1", "alipay", "alipay").put("payload", "order=1")));
        assertTrue(processing());
        assertEquals(LanguageKey.TraditionalChinese, ConfigManager.INSTANCE.getLanguage());

        assertEquals("paid", routed());
        assertEquals(1, receiver.events.size());
        // Once the result is routed, the processing fragment is gone.
        assertFalse(processing());
    }

    @Test
    public void alipayLeftUnsetIsCancelledAndShowsTheNotice() throws Exception {
        // No Alipay result is set, so the payment ends as cancelled. What is routed is an error
        // notice, not the "unpaid" callback.
        assertTrue(send(1, payment("ch_1", "alipay", "alipay").put("payload", "order=1")));

        assertEquals("show-local-notification", routed());
        JSONObject notice = receiver.events.get(0).json;
        assertEquals("error", notice.getString("level"));
        assertEquals("Cancelled", notice.getString("message"));
    }

    @Test
    public void payPalChargeIsCapturedOnTheServer() throws Exception {
        // Registers a charge on the stub server and returns its id, which the flow sends and the
        // server later captures.
        PaymentEndpoints.Payment charge = payments.addCharge(0);
        PayPal.setNonceForTest("nonce-1");

        assertTrue(send(1, payment(charge.id, "braintree", "paypal").put("payload", "client-token").put("amount", "10").put("currency", "JPY")));
        // Robolectric records the started intent without launching it, so the test builds
        // BraintreeActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BraintreeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(charge.id, intent.getStringExtra("payment_id"));
        assertEquals("client-token", intent.getStringExtra("token"));
        // Setting up the screen runs the PayPal step with "nonce-1", which is sent to the server
        // for capture.
        BraintreeActivity screen = Robolectric.buildActivity(BraintreeActivity.class, intent).setup().get();

        assertEquals("paid", routed());
        // The server captured the same nonce that PayPal returned, tying the "paid" event to a
        // real capture.
        assertEquals("nonce-1", payments.charge(charge.id).capturedToken);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void atoneChargeRunsInTheWebProcessorUntilItsReturnLink() throws Exception {
        // The charge's redirectUrl is what the web processor must load first.
        String page = "https://pay.example/atone/ch_2";
        assertTrue(send(1, payment("ch_2", "atone", "atone").put("redirectUrl", page)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DalnenorWebProcessorActivity.class.getName(), intent.getComponent().getClassName());
        DalnenorWebProcessorActivity screen = Robolectric.buildActivity(DalnenorWebProcessorActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        assertEquals(page, web.getLastLoadedUrl());

        WebViewClient client = web.getWebViewClient();
        // Provider pages stay in the WebView (false). A URL with RETURN is taken over (true),
        // finishes the screen and, with status=succeeded, routes "paid".
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://pay.example/atone/confirm"));
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, RETURN + "?id=ch_2&status=succeeded"));

        assertTrue(screen.isFinishing());
        assertEquals("paid", routed());
    }

    @Test
    public void deepLinkReturnGivesTheWaitingPaymentItsResultAndClosesTheProviderPage() throws Exception {
        assertTrue(send(1, payment("ch_3", "atone", "atone").put("redirectUrl", "https://pay.example/atone/ch_3")));
        // Starts the atone web screen and leaves it open, so the return by deep link must close
        // it.
        DalnenorWebProcessorActivity provider = Robolectric.buildActivity(DalnenorWebProcessorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(RETURN + "?id=ch_3&status=failed&message=declined"));
        // The manifest maps a VIEW intent with the RETURN prefix to DalnenorCallbackActivity,
        // which is how a browser return reaches the app.
        assertEquals(DalnenorCallbackActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DalnenorCallbackActivity screen = Robolectric.buildActivity(DalnenorCallbackActivity.class, link).setup().get();

        // status=failed routes the failure callback. Both the callback screen and the waiting
        // provider screen finish.
        assertEquals("unpaid", routed());
        assertTrue(screen.isFinishing());
        assertTrue(provider.isFinishing());
        // One more second of looper time shows the result is routed once, not again when the
        // provider screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, receiver.events.size());
    }

    @Test
    public void docomoSourceInTestModeOpensTheTestPageAndReportsNothingYet() throws Exception {
        // In test mode the source's page comes from testModeData.redirectUrl.
        JSONObject source = payment("src_1", "docomo_pay", "docomo_pay").put("testModeData", new JSONObject().put("redirectUrl", "https://pay.example/test/src_1"));
        assertTrue(send(2, source));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://pay.example/test/src_1", intent.getStringExtra("url"));
        // Type 2 in send yields a source, not a charge, in the parcelled payment data.
        assertEquals(PaymentDataType.SOURCE, ((PaymentCommon) intent.getParcelableExtra("payment_data")).getType());
        // A second of looper time passes with nothing routed: the source stays open and processing
        // until a result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(receiver.events.isEmpty());
        assertTrue(processing());
    }

    @Test
    public void cardChargeOpensTheCardScreenOnItsCardPage() throws Exception {
        assertTrue(send(1, payment("ch_7", "gmo", "credit_card").put("redirectUrl", "https://pay.example/card/ch_7")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditCardProcessingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pay.example/card/ch_7", intent.getStringExtra("url"));
        // The card screen gets the card page URL and the payment data with the charge id.
        assertEquals("ch_7", ((PaymentCommon) intent.getParcelableExtra("payment_data")).paymentId);
    }

    @Test
    public void unknownProviderFailsAsUnsupported() throws Exception {
        List<DalnenorResult> results = new ArrayList<>();
        // Calls the SDK directly, without the router. The result list is checked right after the
        // call, so the callback has already run by the time processPayment returns.
        Dalnenor.processPayment(payment("ch_5", "nopay", "card"), activity, result -> results.add(result));

        // The error names the provider and method joined by a space.
        assertEquals(Collections.singletonList(new DalnenorResult.Failed("ch_5", new DalnenorError.UnsupportedPaymentMethod("nopay card"))), results);
    }

    @Test
    public void missingPermissionsAskForThemInsteadOfRoutingTheFailure() {
        List<String> permissions = Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // The handler gets the same routes and app receiver that a routed payment uses, then a
        // permission failure.
        new PaymentResultHandler(activity.mainHandler, page, activity, "app://paid", appReceiver, "app://unpaid")
                .invoke(new DalnenorResult.Failed("ch_6", new DalnenorError.PermissionRequired(permissions)));
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The prompt is followed by a line with the permissions' labels joined by ", ": storage
        // and phone give "Storage, Phone".
        assertEquals(activity.getString(R.string.permission_required_prompt) + "\nStorage, Phone", message.getText().toString());
        // A permission failure shows the dialog instead of routing "unpaid".
        assertTrue(receiver.events.isEmpty());
    }
}
