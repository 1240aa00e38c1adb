/*
 * Runs a checkout end to end in Robolectric. The page routes a checkout message, CheckoutFragment
 * loads the checkout and its payment methods from a stub server, the user picks a method and pays,
 * and a callback URL is routed back to the page. setUp wires a test activity and page, binds a
 * recording receiver and the app's own receiver to the page, and points CheckoutApi at the stub
 * server with one valid checkout and a method list. Work crosses the main looper, the router's and
 * callback center's loopers, and server and payment threads, so idle() drains the loopers and
 * await() polls while advancing the main clock.
 */
package checkout

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.context.ActivityContext
import app.dalnenor.utils.CheckoutApi
import app.scan.AppEventReceiver
import com.alipay.sdk.app.PayTask
import common.UrlConstants
import config.AppConfig
import events.EventData
import events.EventHandler
import events.EventResult
import events.EventRule
import io.oneqr.android.app.smartcooler.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.PaymentFlowTest
import prefs.PreferenceHolder
import resource.AppResources
import scopes.DispatchScope
import stubserver.PaymentEndpoints
import stubserver.StubServer
import url.event.URLEventCallbackCenter
import url.routing.UrlRouter
import java.time.Duration
import java.util.Collections

/** A checkout code's checkout, from the page's "checkout" message to the program's receiver, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * Synchronized because await polls it from the test thread while the router's looper may add
     * to it.
     */
    private val events: MutableList<EventData> = Collections.synchronizedList(ArrayList())
    private val receiver = object : EventHandler {
        override val id: Any = "checkout-test"

        override fun handle(event: EventData, feedback: (Map<String, Any>) -> Unit): EventResult {
            events.add(event)
            return EventResult(true, false)
        }
    }
    private lateinit var appReceiver: AppEventReceiver
    private lateinit var activity: PaymentFlowTest.TestActivity
    private lateinit var page: PaymentFlowTest.Page
    private lateinit var server: StubServer
    private lateinit var payments: PaymentEndpoints

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Gives PaymentFlowTest.TestActivity an entry with the app theme so Robolectric can build
        // it.
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = PaymentFlowTest.TestActivity::class.java.name
            packageName = app.packageName
            theme = R.style.AppTheme
        })
        activity = Robolectric.buildActivity(PaymentFlowTest.TestActivity::class.java).setup().get()
        page = PaymentFlowTest.Page()
        activity.createAndSetContainerFragment(page)
        AppResources.resources = activity.resources
        // Shared static state that the router, resources and checkout code read; the paid and
        // unpaid rules let the success and failed callbacks set in open() reach the bound
        // receivers.
        PreferenceHolder.sharedPreferences = activity.getSharedPreferences("quick_qr_pref", 0)
        UrlConstants.ROUTE_PREFIX = "app://"
        UrlRouter.addRule(EventRule("paid", DispatchScope.BoundReceivers))
        UrlRouter.addRule(EventRule("unpaid", DispatchScope.BoundReceivers))
        UrlRouter.bindReceiver(receiver, page)
        // The program's receiver, as its start gives it to every page (bound later, it is asked first).
        appReceiver = AppConfig.ruleSource.resolve(ActivityContext(activity, null, null))[0] as AppEventReceiver
        UrlRouter.bindReceiver(appReceiver, page)
        server = StubServer.start()
        // The program's payment settings: its start configured the payment SDK with them.
        payments = PaymentEndpoints(activity.getString(R.string.config_app_id), activity.getString(R.string.config_payment_key)).register(server)
        CheckoutApi.baseUrl = server.baseUrl()
        // The method info request also goes to the stub server, so the names and logos set below
        // are what the fragment sees.
        CheckoutApi.paymentMethodInfoUrl = server.baseUrl() + "payment-methods/info.json"
        // tok1 is the valid checkout for ORIGIN; tests add other tokens or replace the code
        // setting to make a checkout fail.
        payments.addCheckout("tok1", ORIGIN, CHECKOUT)
        // Of three methods, atone has no android resource, so only alipay and paypal are expected
        // as choices.
        payments.setCodeSetting(JSONObject("""{"basic": {}, "paymentFilters": [], "paymentMethods": [
            {"paymentMethod": "alipay", "resources": ["android", "ios"], "brand": [], "provider": "alipay"},
            {"paymentMethod": "atone", "resources": ["ios"], "provider": "atone"},
            {"paymentMethod": "paypal", "resources": ["android"], "provider": "braintree"}]}"""))
        // alipay has a Japanese name and paypal only an English one, which the
        // Japanese-else-English assert depends on.
        payments.setPaymentMethodInfo(JSONObject("""{"alipay": {"name": {"en": "Alipay", "ja": "アリペイ"}, "image": {"logo": "https://img.example/a.png"}},
            "paypal": {"name": {"en": "PayPal"}, "image": {}}}"""))
        idle()
    }

    @After
    fun tearDown() {
        UrlRouter.unbindReceiver(receiver, page)
        UrlRouter.unbindReceiver(appReceiver, page)
        server.stop()
        PayTask.setResultForTest(null)
    }

    /**
     * Idles the three loopers once each in this order; work posted to a looper after it has been
     * idled waits for the next call.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(UrlRouter.registry.getHandler().looper).idle()
        shadowOf(URLEventCallbackCenter.INSTANCE.getHandler().looper).idle()
    }

    /** Runs the main looper's clock on while the server and payment threads work. */
    private fun await(done: () -> Boolean) {
        // Real time bounds the wait at 10 s; each pass also moves the main looper's fake clock 50
        // ms, so 30 passes spend 1.5 s of SystemClock time.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Null once the fragment has removed itself, which the tests use to check that the checkout
     * ended.
     */
    private fun checkout() = activity.supportFragmentManager.findFragmentByTag("dalnenor_checkout") as CheckoutFragment?

    private fun <T : View> CheckoutFragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    private fun CheckoutFragment.text(id: Int) = find<TextView>(id).text.toString()

    /**
     * The resource id the state icon's drawable was created from, compared against drawable ids.
     */
    private fun CheckoutFragment.icon() = shadowOf(find<ImageView>(R.id.checkoutStateIcon).drawable).createdFromResId

    /** What the page does: its "checkout" message for the code's token and origin, with the callbacks to route. */
    private fun open(token: String, origin: String, shown: Int): CheckoutFragment {
        val json = JSONObject().put("payload", JSONObject().put("token", token).put("domain", origin))
            .put("success-callback", "app://paid").put("failed-callback", "app://unpaid")
        assertTrue(UrlRouter.routeUrl(UrlConstants.ROUTE_PREFIX + "checkout/" + Uri.encode(json.toString()), page))
        idle()
        val checkout = checkout()!!
        // Waiting for the given view tells which screen the fragment settled on: checkoutContent
        // for a payable checkout, checkoutState for one that fails.
        await { checkout.find<View>(shown).visibility == View.VISIBLE }
        return checkout
    }

    /** The callback URL routed to the page next. */
    private fun routed(): String {
        // Idling after the event arrives lets the loopers finish what followed the route before
        // the caller asserts on it.
        await { events.isNotEmpty() }
        idle()
        return events.removeAt(0).path
    }

    @Test
    fun checkoutCodeShowsItsAndroidMethodsAndPaysWithTheMethodPickedLast() {
        // Set before the pay click; tearDown resets it so later tests start without a result.
        PayTask.setResultForTest(mapOf("resultStatus" to "9000"))
        val checkout = open("tok1", ORIGIN, R.id.checkoutContent)

        // Only the methods with an Android resource, named in the payment language (Japanese; else English).
        val methods = checkout.find<RadioGroup>(R.id.checkoutMethods)
        val buttons = (0 until methods.childCount).map { methods.getChildAt(it) as RadioButton }
        assertEquals(listOf("アリペイ", "PayPal"), buttons.map { it.text.toString() })
        assertTrue(buttons[0].isChecked)
        // Built from CHECKOUT: orderNo A-100, amount 1200 and currency JPY give the summary; Tea,
        // count 2 and price 600 give the item line.
        assertEquals("Order A-100: 1200 JPY\nTea × 2  600", checkout.text(R.id.checkoutSummary) + "\n" + checkout.text(R.id.checkoutItems))

        // PayPal picked, then Alipay: Alipay is paid.
        buttons[1].performClick()
        buttons[0].performClick()
        // The last click wins: Alipay is checked and PayPal is not.
        assertEquals(listOf(true, false), buttons.map { it.isChecked })
        checkout.find<View>(R.id.checkoutPay).performClick()
        await { checkout.find<View>(R.id.checkoutState).visibility == View.VISIBLE }

        // The charge request names the checked method, the android resource and CHECKOUT's id
        // co_1.
        assertEquals("""{"paymentMethod":"alipay","resource":"android","codeId":"co_1"}""", payments.charge("ch_1").request.toString())
        assertEquals(R.drawable.ic_state_success_67, checkout.icon())
        // 1400 ms stays under the success state's 1.5 s, so no callback has been routed yet;
        // routed() then advances the clock past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertTrue(events.isEmpty())
        assertEquals("paid", routed())
        assertNull(checkout())
        // Neither the checkout fragment nor the processing fragment remains after paid is routed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("oneqr_payment_processing"))
    }

    @Test
    fun checkoutThatCannotBePaidShowsWhyAndBackReportsIt() {
        // The checkout's key is not the app's.
        payments.addCheckout("tok2", ORIGIN, CHECKOUT, "other-key")
        val invalid = open("tok2", ORIGIN, R.id.checkoutState)
        assertEquals("The public key dose not match.", invalid.text(R.id.checkoutStateMessage))
        assertEquals(R.drawable.ic_state_exclamation_67, invalid.icon())
        // Cancelling the dialog acts as back and routes the failed callback.
        invalid.dialog!!.cancel()
        assertEquals("unpaid", routed())
        assertNull(checkout())

        // No method for Android.
        payments.setCodeSetting(JSONObject("""{"paymentMethods": [{"paymentMethod": "atone", "resources": ["ios"], "provider": "atone"}]}"""))
        val none = open("tok1", ORIGIN, R.id.checkoutState)
        assertEquals(activity.getString(R.string.checkoutPaymentStateNoValidPaymentMethod), none.text(R.id.checkoutStateMessage))
        none.dialog!!.cancel()
        // This failure routes show-local-notification to the page, not the unpaid callback.
        assertEquals("show-local-notification", routed())
    }

    @Test
    fun cancelledPaymentEndsTheCheckoutAtOnce() {
        // Unlike the first test, no PayTask result is set here, and the pay click ends with a
        // notification rather than the paid callback.
        val checkout = open("tok1", ORIGIN, R.id.checkoutContent)
        val start = SystemClock.uptimeMillis()
        checkout.find<View>(R.id.checkoutPay).performClick()

        assertEquals("show-local-notification", routed())
        // Without the success state's 1.5 s.
        assertTrue(SystemClock.uptimeMillis() - start < 1500)
        assertNull(checkout())
    }

    companion object {
        /**
         * Shared by addCheckout and by the summary, item and charge asserts.
         */
        const val ORIGIN = "https://shop.example"
        val CHECKOUT = JSONObject("""{"id": "co_1", "orderNo": "A-100", "amount": "1200", "currency": "JPY",
            "items": [{"name": "Tea", "price": "600", "count": 2}]}""")
    }
}
