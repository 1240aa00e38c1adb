/*
 * Runs the payment core against a StubServer with PaymentEndpoints registered on it. Each test
 * gets a fresh server in start, which also points CheckoutApi and ConfigManager at that server,
 * and stop shuts it down. The tests cover provider-config fetching and its failure results, charge
 * polling through ServerStatusPoller with a PollPolicy built by policy, and how
 * PaymentResultDispatcher hands back one result per payment.
 */
package app.dalnenor.utils

import android.os.Looper
import app.dalnenor.util.NotPendingPredicate
import app.payment.ErrorCode
import app.payment.PaygentGooglePayConfig
import app.payment.PaymentMethod
import app.payment.PaymentProvider
import app.payment.ProviderConfig
import app.payment.Result
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment2.PaymentCommon
import stubserver.PaymentEndpoints
import stubserver.StubServer
import java.time.Duration

/** The payment core against the payment server stand-in: provider config, status polling, capture, result hand-back. */
@RunWith(RobolectricTestRunner::class)
class PaymentServerTest {
    private lateinit var server: StubServer
    private lateinit var payments: PaymentEndpoints

    @Before
    fun start() {
        server = StubServer.start()
        payments = PaymentEndpoints("app1", "key1").register(server)
        CheckoutApi.baseUrl = server.baseUrl()
        CheckoutApi.paymentMethodInfoUrl = server.baseUrl() + "payment-methods/info.json"
        // ConfigManager gets the same app id and key that the endpoints were registered with; a
        // different key makes fetchConfigs fail, as fetchConfigsErrorPaths shows.
        ConfigManager.appId = "app1"
        ConfigManager.apiKey = "key1"
    }

    @After
    fun stop() = server.stop()

    /**
     * The cast to (String) -> Boolean is unchecked, hence the suppression. The last argument ends
     * up at the end of the failure message, as in "Failed validating server charge status. try
     * again" in pollingGivesUpAfterTheAllowedPolls.
     */
    @Suppress("UNCHECKED_CAST")
    private fun policy(maxPolls: Int) =
        ServerStatusPoller.PollPolicy(NotPendingPredicate.INSTANCE as (String) -> Boolean, 10, maxPolls, "try again")

    @Test
    fun fetchConfigsGivesTheConfiguredProviders() = runBlocking {
        payments.setProviderConfig(JSONObject("""{"stripe": {"sdkKey": "pk_1", "scheme": "shop-s"},
            "braintree": {"mode": "Sandbox", "scheme": "shop-b"}, "atone": {"scheme": "shop-a"},
            "paygent": {"scheme": "shop-p", "merchantId": "m1", "defaultGooglePayRequest": {"apiVersion": 2}}}"""))

        val configs = (ConfigManager.fetchConfigs() as Result.Success).data.providerConfigs

        // The Braintree "mode" of "Sandbox" becomes true in BraintreeConfig. Four providers are
        // configured but three configs come back, the third being the Paygent one, so the "atone"
        // entry yields none here.
        assertEquals(listOf(ProviderConfig.StripeConfig("pk_1", "shop-s"), ProviderConfig.BraintreeConfig(true, "shop-b")), configs.take(2))
        assertEquals(3, configs.size)
        val paygent = (configs[2] as ProviderConfig.PaygentConfig).googlePayConfig as PaygentGooglePayConfig
        // Three values are joined into one string: merchantId "m1", apiVersion 2 read from
        // defaultGooglePayRequest, and the app scheme "shop-p".
        assertEquals("m1 2 shop-p", "${paygent.merchantId} ${paygent.paymentDataRequestBase.getInt("apiVersion")} ${configs[2].appScheme}")
    }

    @Test
    fun fetchConfigsErrorPaths() = runBlocking {
        // A payload that does not decrypt to JSON gives an empty config.
        payments.setProviderConfig(JSONObject("""{"stripe": {"sdkKey": "pk_1"}}"""))
        payments.setProviderPayload("abcdef" + android.util.Base64.encodeToString(ByteArray(40) { it.toByte() }, 0))
        // The outcome is still Result.Success, only with no provider configs, although a Stripe
        // config was set just above.
        assertEquals(emptyList<ProviderConfig>(), (ConfigManager.fetchConfigs() as Result.Success).data.providerConfigs)

        // The stand-in refuses another API key: a system error with the network code.
        ConfigManager.apiKey = "other"
        val error = (ConfigManager.fetchConfigs() as Result.Failure).error as DalnenorError.SystemError
        assertEquals(ErrorCode.BAD_NETWORK.code, error.code)
    }

    @Test
    fun pollingAChargeUntilItIsNoLongerPending() = runBlocking {
        // The charge's pendingPolls falls by one per status request (100 drops to 96 in the next
        // test), so a count of 2 runs out within the four requests that policy(3) allows, and the
        // poll ends with Succeeded.
        val charge = payments.addCharge(2)
        val payment = PaymentCommon(charge.id, PaymentProvider.STRIPE, PaymentMethod.CREDIT_CARD, 1, null)

        assertEquals(DalnenorResult.Succeeded(charge.id), ServerStatusPoller.poll(payment, policy(3)))
        assertEquals("succeeded", charge.status)
    }

    @Test
    fun pollingGivesUpAfterTheAllowedPolls() = runBlocking {
        val charge = payments.addCharge(100)
        val payment = PaymentCommon(charge.id, PaymentProvider.STRIPE, PaymentMethod.CREDIT_CARD, 1, null)

        // With maxPolls 3, four requests are made and each one is still pending, so the result is
        // Failed.
        val result = ServerStatusPoller.poll(payment, policy(3)) as DalnenorResult.Failed

        assertEquals(96, charge.pendingPolls) // maxPollingCount + 1 requests
        // The code joins a number, the provider and the method in lower case, and another number:
        // 6, stripe, credit_card, 50004.
        assertEquals(DalnenorError.PaymentFailure("6-stripe-credit_card-50004", "Failed validating server charge status. try again"), result.error)
        // Checkout data is not polled at all.
        val checkout = PaymentCommon("co_1", PaymentProvider.STRIPE, PaymentMethod.CREDIT_CARD, 3, null)
        // This payment differs from the charge payments only in its fourth argument, 3 instead of
        // 1. Its failure comes back with 1 and 10105 around the same provider and method.
        val checkoutError = (ServerStatusPoller.poll(checkout, policy(3)) as DalnenorResult.Failed).error as DalnenorError.PaymentFailure
        assertEquals("1-stripe-credit_card-10105", checkoutError.code)
    }

    @Test
    fun resultGoesOnceToTheCallbackOfItsPayment() {
        val calls = ArrayList<String>()
        // The handler records the payment id and whether it ran on the main looper.
        PaymentResultDispatcher.INSTANCE.registerHandler({ r: DalnenorResult ->
            calls.add("${r.paymentId} ${Looper.myLooper() == Looper.getMainLooper()}")
        }, "p1")
        PaymentResultDispatcher.INSTANCE.registerHandler({ r: DalnenorResult -> calls.add("other ${r.paymentId}") }, "p2")

        // Both dispatches for p1 come from a background thread; join makes sure both have happened
        // before the main looper runs.
        val worker = Thread { repeat(2) { PaymentResultDispatcher.INSTANCE.dispatchResult(DalnenorResult.Canceled("p1"), "p1") } }
        worker.start()
        worker.join()
        // The handler runs on the main thread although the dispatch came from the worker, so the
        // main looper has to be idled for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // A single entry shows that the p1 handler ran once despite two dispatches, that it ran on
        // the main thread, and that the p2 handler did not run.
        assertEquals(listOf("p1 true"), calls)
        // The p2 registration stays in pendingHandlers because no result was dispatched for p2.
        assertTrue(PaymentResultDispatcher.pendingHandlers.containsKey("p2"))
    }
}
