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
import app.dalnenor.utils.CheckoutApi
import app.payment.ErrorCode
import com.alipay.sdk.app.PayTask
import common.ErrorFactory
import common.UrlConstants
import events.EventData
import events.EventHandler
import events.EventResult
import events.EventRule
import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.Dalnenor
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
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
import payment.PaymentHelper
import prefs.PreferenceHolder
import resource.AppResources
import scopes.DispatchScope
import stubserver.PaymentEndpoints
import stubserver.StubServer
import url.routing.UrlRouter
import java.time.Duration
import java.util.Collections

/** A checkout code's checkout, from the page's "checkout" message (PaymentHelper.startPayment type 3), on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val events: MutableList<EventData> = Collections.synchronizedList(ArrayList())
    private val receiver = object : EventHandler {
        override val id: Any = "checkout-test"

        override fun handle(event: EventData, feedback: (Map<String, Any>) -> Unit): EventResult {
            events.add(event)
            return EventResult(true, false)
        }
    }
    private val results: MutableList<DalnenorResult> = Collections.synchronizedList(ArrayList())
    private lateinit var activity: PaymentFlowTest.TestActivity
    private lateinit var page: PaymentFlowTest.Page
    private lateinit var server: StubServer
    private lateinit var payments: PaymentEndpoints

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = PaymentFlowTest.TestActivity::class.java.name
            packageName = app.packageName
            theme = R.style.AppTheme
        })
        activity = Robolectric.buildActivity(PaymentFlowTest.TestActivity::class.java).setup().get()
        page = PaymentFlowTest.Page()
        activity.createAndSetContainerFragment(page)
        AppResources.resources = activity.resources
        PreferenceHolder.sharedPreferences = activity.getSharedPreferences("quick_qr_pref", 0)
        UrlConstants.ROUTE_PREFIX = "app://"
        UrlRouter.addRule(EventRule("paid", DispatchScope.BoundReceivers))
        UrlRouter.addRule(EventRule("unpaid", DispatchScope.BoundReceivers))
        UrlRouter.bindReceiver(receiver, page)
        server = StubServer.start()
        payments = PaymentEndpoints("app1", "key1").register(server)
        CheckoutApi.baseUrl = server.baseUrl()
        CheckoutApi.paymentMethodInfoUrl = server.baseUrl() + "payment-methods/info.json"
        Dalnenor.configure(activity, "app1", "key1", true, "")
        payments.addCheckout("tok1", ORIGIN, CHECKOUT, "key1")
        payments.setCodeSetting(JSONObject("""{"basic": {}, "paymentFilters": [], "paymentMethods": [
            {"paymentMethod": "alipay", "resources": ["android", "ios"], "brand": [], "provider": "alipay"},
            {"paymentMethod": "atone", "resources": ["ios"], "provider": "atone"},
            {"paymentMethod": "paypal", "resources": ["android"], "provider": "braintree"}]}"""))
        payments.setPaymentMethodInfo(JSONObject("""{"alipay": {"name": {"en": "Alipay", "ja": "アリペイ"}, "image": {"logo": "https://img.example/a.png"}},
            "paypal": {"name": {"en": "PayPal"}, "image": {}}}"""))
        idle()
    }

    @After
    fun tearDown() {
        UrlRouter.unbindReceiver(receiver, page)
        server.stop()
        PayTask.setResultForTest(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper's clock on while the server and payment threads work. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun checkout() = activity.supportFragmentManager.findFragmentByTag("dalnenor_checkout") as CheckoutFragment?

    private fun <T : View> CheckoutFragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    private fun CheckoutFragment.text(id: Int) = find<TextView>(id).text.toString()

    private fun CheckoutFragment.icon() = shadowOf(find<ImageView>(R.id.checkoutStateIcon).drawable).createdFromResId

    private fun open(token: String, origin: String, shown: Int): CheckoutFragment {
        Dalnenor.processCheckout(JSONObject().put("token", token).put("domain", origin), activity) { results.add(it) }
        idle()
        val checkout = checkout()!!
        await { checkout.find<View>(shown).visibility == View.VISIBLE }
        return checkout
    }

    @Test
    fun checkoutCodeShowsItsAndroidMethodsAndPaysThroughTheFacade() {
        PayTask.setResultForTest(mapOf("resultStatus" to "9000"))
        val json = JSONObject().put("payload", JSONObject().put("token", "tok1").put("domain", ORIGIN))
            .put("success-callback", "app://paid").put("failed-callback", "app://unpaid")
        assertTrue(PaymentHelper.startPayment(receiver, activity, EventData("checkout/" + Uri.encode(json.toString()), "checkout", mapOf("json" to json)), 3))
        idle()
        val checkout = checkout()!!
        await { checkout.find<View>(R.id.checkoutContent).visibility == View.VISIBLE }

        // Only the methods with an Android resource, named in the payment language (Japanese; else English).
        val methods = checkout.find<RadioGroup>(R.id.checkoutMethods)
        assertEquals(listOf("アリペイ", "PayPal"), (0 until methods.childCount).map { (methods.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((methods.getChildAt(0) as RadioButton).isChecked)
        assertEquals("Order A-100: 1200 JPY\nTea × 2  600", checkout.text(R.id.checkoutSummary) + "\n" + checkout.text(R.id.checkoutItems))

        checkout.find<View>(R.id.checkoutPay).performClick()
        await { checkout.find<View>(R.id.checkoutState).visibility == View.VISIBLE }

        assertEquals("""{"paymentMethod":"alipay","resource":"android","codeId":"co_1"}""", payments.charge("ch_1").request.toString())
        assertEquals(R.drawable.ic_state_success_67, checkout.icon())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertTrue(events.isEmpty())
        await { events.isNotEmpty() }
        idle()
        assertEquals("paid", events[0].path)
        assertNull(checkout())
        assertNull(activity.supportFragmentManager.findFragmentByTag("oneqr_payment_processing"))
    }

    @Test
    fun checkoutThatCannotBePaidShowsWhyAndBackReportsIt() {
        // The checkout's key is not the app's.
        payments.addCheckout("tok2", ORIGIN, CHECKOUT, "key2")
        val invalid = open("tok2", ORIGIN, R.id.checkoutState)
        assertEquals("The public key dose not match.", invalid.text(R.id.checkoutStateMessage))
        assertEquals(R.drawable.ic_state_exclamation_67, invalid.icon())
        invalid.dialog!!.cancel()
        idle()
        assertEquals(DalnenorResult.Failed("tok2", ErrorFactory.create(ErrorCode.INVALID_PAYLOAD, "The public key dose not match.")), results[0])
        assertNull(checkout())

        // From another origin the server does not give the checkout out.
        open("tok1", "https://other.example", R.id.checkoutState).dialog!!.cancel()
        idle()
        assertEquals(ErrorCode.BAD_NETWORK.code, ((results[1] as DalnenorResult.Failed).error as DalnenorError.SystemError).code)

        // No method for Android.
        payments.setCodeSetting(JSONObject("""{"paymentMethods": [{"paymentMethod": "atone", "resources": ["ios"], "provider": "atone"}]}"""))
        val none = open("tok1", ORIGIN, R.id.checkoutState)
        assertEquals(activity.getString(R.string.checkoutPaymentStateNoValidPaymentMethod), none.text(R.id.checkoutStateMessage))
        none.dialog!!.cancel()
        idle()
        assertEquals(DalnenorResult.Canceled("co_1"), results[2])
    }

    @Test
    fun cancelledPaymentEndsTheCheckoutAtOnce() {
        val checkout = open("tok1", ORIGIN, R.id.checkoutContent)
        val start = SystemClock.uptimeMillis()
        checkout.find<View>(R.id.checkoutPay).performClick()
        await { results.isNotEmpty() }
        idle()

        // Without the success state's 1.5 s.
        assertTrue(SystemClock.uptimeMillis() - start < 1500)
        assertEquals(listOf(DalnenorResult.Canceled("ch_1")), results)
        assertNull(checkout())
    }

    companion object {
        const val ORIGIN = "https://shop.example"
        val CHECKOUT = JSONObject("""{"id": "co_1", "orderNo": "A-100", "amount": "1200", "currency": "JPY",
            "items": [{"name": "Tea", "price": "600", "count": 2}]}""")
    }
}
