/*
 * Runs CreditCardProcessingActivity in Robolectric against a local StubServer, whose
 * PaymentEndpoints hold charges, issue tokens and record captures. Each test opens the activity
 * with a PaymentCommon extra plus provider-specific string extras, registers a result handler for
 * the charge id, types card details and clicks submit. The outcome reaches the result field
 * through PaymentResultDispatcher, and awaitResult polls for it while advancing the main looper.
 * The card page and the 3-D Secure page live in hidden web views reached by reflection on the
 * processor's bridge fields, and the tests play the page's part by calling the JavaScript
 * interface registered there.
 */
package jp.alverex.androidapp.dalnenor.activity.internal

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.dalnenor.creditcard.WebViewCreditCardBridge
import app.dalnenor.utils.CheckoutApi
import app.dalnenor.utils.ConfigManager
import app.dalnenor.utils.PaymentResultDispatcher
import app.dalnenor.webview.DalnenorJavascriptInterface
import app.payment.ErrorCode
import app.payment.PaymentMethod
import app.payment.PaymentProvider
import cardbrand.CardBrand
import com.stripe.android.Stripe
import com.stripe.android.model.StripeIntent
import io.oneqr.android.app.smartcooler.R
import jp.alverex.androidapp.dalnenor.DalnenorError
import jp.alverex.androidapp.dalnenor.DalnenorResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment2.PaymentCommon
import resource.AppResources
import stubserver.PaymentEndpoints
import stubserver.StubServer
import java.time.Duration

/** The card payment screen: typing and preview, the card check, the card page and 3-D Secure page, the Stripe intent. */
@RunWith(RobolectricTestRunner::class)
class CreditCardPaymentTest {
    /**
     * A fresh server is started for each test and stopped in stop().
     */
    private lateinit var server: StubServer
    private lateinit var payments: PaymentEndpoints
    /**
     * Set by the handler registered in open(). Tests that open a second activity reset it to null
     * first, so awaitResult waits for the new outcome.
     */
    private var result: DalnenorResult? = null

    @Before
    fun start() {
        server = StubServer.start()
        payments = PaymentEndpoints("app1", "key1").register(server)
        // CheckoutApi and ConfigManager are static, so each test points them at this test's
        // server, with the same app id and key the endpoints were registered with.
        CheckoutApi.baseUrl = server.baseUrl()
        ConfigManager.appId = "app1"
        ConfigManager.apiKey = "key1"
        // The activity reads its strings through this static holder.
        AppResources.resources = RuntimeEnvironment.getApplication().resources
    }

    @After
    fun stop() {
        server.stop()
        // Reset to RequiresPaymentMethod so a status forced by one test does not carry into the
        // next.
        Stripe.setConfirmationStatusForTest(StripeIntent.Status.RequiresPaymentMethod)
    }

    private fun open(chargeId: String, provider: PaymentProvider = PaymentProvider.GMO, vararg extras: Pair<String, String>): CreditCardProcessingActivity {
        // The handler is registered before the activity starts, so even a failure raised during
        // the first click is caught.
        PaymentResultDispatcher.INSTANCE.registerHandler({ r: DalnenorResult -> result = r }, chargeId)
        val intent = Intent(RuntimeEnvironment.getApplication(), CreditCardProcessingActivity::class.java)
            .putExtra("payment_data", PaymentCommon(chargeId, provider, PaymentMethod.CREDIT_CARD, 1, null))
        // Extras are plain strings added after the payment data. A call with extras must name the
        // provider, because extras follow that defaulted parameter.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(CreditCardProcessingActivity::class.java, intent).setup().get()
    }

    /**
     * Appends one character at a time, so text watchers see each keystroke as typing would produce
     * it, including the formatting and the overflow into the next field.
     */
    private fun type(view: TextView, text: String) = text.forEach { view.editableText.append(it) }

    private fun submit(activity: CreditCardProcessingActivity, number: String, date: String = "1230", cvc: String = "123") {
        // The number, then the default expiry "1230" and CVC "123"; afterwards idle gives the
        // click's work 300 ms of looper time.
        type(activity.cardEditor.numberEditor, number)
        type(activity.cardEditor.expiryEditor, date)
        type(activity.cardEditor.cvcEditor, cvc)
        activity.findViewById<View>(R.id.creditCardSubmitButton)!!.performClick()
        idle()
    }

    private fun idle(millis: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Calls to the stub server run off the main thread, so the loop alternates looper time with a
     * short real sleep until result is set or 10 s of wall time pass. On timeout the !! throws,
     * which fails the test.
     */
    private fun awaitResult(): DalnenorResult {
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            idle(100)
            Thread.sleep(5)
        }
        return result!!
    }

    // The hidden web view of the card processor, through its bridge.
    private fun cardPage(activity: CreditCardProcessingActivity, bridgeField: String = "bridge"): WebView {
        // The bridge is a private field of the processor; bridgeField picks it, since the 3-D
        // Secure flow keeps its page under "threeDsBridge". A missing field or a null webView
        // throws, which cardPageOrNull turns into null.
        val field = activity.creditCardProcessor.javaClass.getDeclaredField(bridgeField).apply { isAccessible = true }
        return (field.get(activity.creditCardProcessor) as WebViewCreditCardBridge).webView!!
    }

    /**
     * Collects the text of every TextView under view, depth first, so a snackbar message anywhere
     * in the decor can be found.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun typingFormatsTheCardAndTheCvcFlipsThePreview() {
        // The url value does not matter here, because these tests never submit.
        val activity = open("ch_1", PaymentProvider.GMO, "url" to "x")
        val number = activity.cardEditor.numberEditor
        type(number, "4242424242424242")
        idle()

        // Sixteen digits are shown in groups of four.
        assertEquals("4242 4242 4242 4242", number.text.toString())
        assertEquals(CardBrand.Visa, activity.cardBrand)
        val icon = activity.mockCardView.brandIconView
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals(R.drawable.credit_card_brand_visa, shadowOf(icon.drawable).createdFromResId)
        // A complete number moves the focus on to the expiry editor.
        assertTrue(activity.cardEditor.expiryEditor.hasFocus())

        type(activity.cardEditor.expiryEditor, "123")
        // The separator goes in after the two month digits.
        assertEquals("12/3", activity.cardEditor.expiryEditor.text.toString())

        activity.cardEditor.cvcEditor.requestFocus()
        // One second of looper time lets the flip finish before the visibilities are checked.
        idle(1000)
        assertEquals(View.VISIBLE, activity.mockCardView.back.visibility)
        assertEquals(View.INVISIBLE, activity.mockCardView.front.visibility)
        number.requestFocus()
        idle(1000)
        assertEquals(View.VISIBLE, activity.mockCardView.front.visibility)
        assertEquals(View.INVISIBLE, activity.mockCardView.back.visibility)

        // A raised CVC placeholder drops back once, and then no animation runs.
        activity.mockCardView.cvcView.raiseDigit(1)
        // Frame by frame: the two 100 ms animations end well within 60 frames.
        repeat(60) { shadowOf(Looper.getMainLooper()).runOneTask() }
        // Zero running animators shows that the placeholder animations ended and none started
        // again.
        assertEquals(0, ValueAnimator::class.java.getMethod("getCurrentAnimationsCount").invoke(null))
    }

    @Test
    fun numberGroupsFollowTheBrand() {
        val activity = open("ch_1", PaymentProvider.GMO, "url" to "x")
        val number = activity.cardEditor.numberEditor
        // An American Express number: 4-6-5 groups and a 4-digit CVC; digits past the number go on to the date.
        type(number, "3782822463100051")
        idle()
        // Fifteen digits fill this number, so the sixteenth digit typed lands in the expiry field.
        assertEquals("3782 822463 10005", number.text.toString())
        assertEquals("1", activity.cardEditor.expiryEditor.text.toString())
        assertEquals(4, activity.cardEditor.cvcEditor.maxLength)
        // A deletion at a space also removes the digit before it.
        number.editableText.delete(11, 12)
        // Deleting index 11, the space after 822463, also drops that 3. The fourteen digits left,
        // 37828224610005, regroup 4-6-5 as 3782 822461 0005.
        assertEquals("3782 822461 0005", number.text.toString())
        // Back to no known brand: the brand icon goes.
        number.setText("9")
        idle()
        assertEquals(CardBrand.CardBrandUnknown, activity.cardBrand)
        assertEquals(View.INVISIBLE, activity.mockCardView.brandIconView.visibility)
        // Mastercard's 2-series is 2221-2720, Discover's 64 range 644-649.
        for ((digits, brand) in listOf("2221000000000009" to CardBrand.Mastercard, "2200000000000000" to CardBrand.CardBrandUnknown,
                "6445000000000000" to CardBrand.Discover, "6400000000000000" to CardBrand.CardBrandUnknown)) {
            // Cleared before each case, so typing starts from an empty field.
            number.setText("")
            type(number, digits)
            idle()
            // The digits are the assertion message, naming the failing case.
            assertEquals(digits, brand, activity.cardBrand)
        }
    }

    @Test
    fun submitChecksTheCardFirst() {
        val activity = open("ch_1", PaymentProvider.GMO, "url" to server.baseUrl() + "card-page/ch_1")
        // This number fails the card check: a snackbar appears, the activity stays open, and no
        // card page is created.
        submit(activity, "9999999999999999")
        assertTrue(texts(activity.window.decorView).contains("Please check the card details."))
        assertFalse(activity.isFinishing)
        assertEquals(null, cardPageOrNull(activity))
        idle(3000) // the snackbar times out, so the shared SnackbarManager holds none for later tests
        assertFalse(texts(activity.window.decorView).contains("Please check the card details."))

        // Without a card page there is no processor: the payment fails at once.
        val noPage = open("ch_2")
        noPage.findViewById<View>(R.id.creditCardSubmitButton)!!.performClick()
        // The casts throw if the result is not a Failed carrying a SystemError.
        val error = (awaitResult() as DalnenorResult.Failed).error as DalnenorError.SystemError
        assertEquals("Internal error: no credit card processor found.", error.message)
        assertTrue(noPage.isFinishing)
    }

    private fun cardPageOrNull(activity: CreditCardProcessingActivity) =
        runCatching { cardPage(activity) }.getOrNull()

    @Test
    fun theCardPageTokenIsCapturedAndThePaymentSucceeds() {
        val charge = payments.addCharge(0)
        val url = server.baseUrl() + "card-page/" + charge.id
        val activity = open(charge.id, PaymentProvider.GMO, "url" to url)
        submit(activity, "4242424242424242")

        // The hidden web view has loaded the card page from the url extra.
        val page = shadowOf(cardPage(activity))
        assertEquals(url, page.lastLoadedUrl)
        // The page script would call the interface registered under "dalnenorAndroid"; the test
        // calls it directly.
        val js = page.getJavascriptInterface("dalnenorAndroid") as DalnenorJavascriptInterface
        // The page reads the charge id through the interface.
        assertEquals(charge.id, js.getPaymentId())
        // What the page does: tokenise the card the app gives it at the stand-in, report the token.
        val token = payments.issueToken(JSONObject(js.getCreditCard()))
        js.onTokenCreated(token)

        // Reporting the token leads to a capture on the server and a Succeeded result for this
        // charge.
        assertEquals(DalnenorResult.Succeeded(charge.id), awaitResult())
        assertEquals(token, charge.capturedToken)
        // The full number can still be read through the interface after success; "gone" would only
        // come back if the key were missing.
        assertEquals("4242424242424242", JSONObject(js.getCreditCard()).optString("number", "gone"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun threeDSecureIdIsCapturedWithTheToken() {
        val charge = payments.addCharge(0)
        val threeDsUrl = server.baseUrl() + "3ds-page/" + charge.id
        // The three_d_auth_url extra makes the processor use the 3-D Secure bridge; its web view
        // loads the card page first and the 3-D Secure page after the token.
        val activity = open(charge.id, PaymentProvider.SONY_PAYMENT, "url" to server.baseUrl() + "card-page/" + charge.id, "three_d_auth_url" to threeDsUrl)
        submit(activity, "5555555555554444")
        val webView = cardPage(activity, "threeDsBridge")
        val js = shadowOf(webView).getJavascriptInterface("dalnenorAndroid") as DalnenorJavascriptInterface
        val token = payments.issueToken(JSONObject(js.getCreditCard()))
        js.onTokenCreated(token)
        idle()
        // After the token, the same web view has moved on to the 3-D Secure URL.
        assertEquals(threeDsUrl, shadowOf(webView).lastLoadedUrl)

        // The server records an authentication and returns its id, which the page then reports
        // back.
        val id = payments.authenticate(charge.id)
        js.onThreeDSecureCompleted(id)
        assertEquals(DalnenorResult.Succeeded(charge.id), awaitResult())
        // Both the token and the 3-D Secure id reach the captured charge.
        assertEquals(token to id, charge.capturedToken to charge.threeDSecureId)
    }

    @Test
    fun failedPagesAndRefusedCapturesFailThePayment() {
        // The 3-D Secure page reports a failure.
        val activity = open("ch_9", PaymentProvider.SONY_PAYMENT, "url" to "u", "three_d_auth_url" to "v")
        submit(activity, "4242424242424242")
        (shadowOf(cardPage(activity, "threeDsBridge")).getJavascriptInterface("dalnenorAndroid") as DalnenorJavascriptInterface)
            .onFailed("not authenticated")
        val error = (awaitResult() as DalnenorResult.Failed).error as DalnenorError.PaymentFailure
        // The code joins a numeric prefix, the provider, the payment method and the ErrorCode's
        // code with hyphens; the message is the one the page reported.
        assertEquals("6-sony_payment-credit_card-${ErrorCode.CREDITCARD_3D_AUTH_FAILURE.code}" to "not authenticated", error.code to error.message)

        // The server refuses the capture (this charge was captured already).
        result = null
        // The charge is already marked as captured, so the server refuses the next capture.
        val charge = payments.addCharge(0).apply { capturedToken = "tok_0" }
        val second = open(charge.id, PaymentProvider.GMO, "url" to "u")
        submit(second, "4242424242424242")
        (shadowOf(cardPage(second)).getJavascriptInterface("dalnenorAndroid") as DalnenorJavascriptInterface).onTokenCreated("tok_1")
        val refused = (awaitResult() as DalnenorResult.Failed).error as DalnenorError.PaymentFailure
        assertEquals("6-gmo-credit_card-${ErrorCode.FAILED_CAPTURE.code}", refused.code)
    }

    @Test
    fun stripeIntentIsPolledUntilTheChargeSucceeds() {
        // Forces the Stripe confirmation to report Succeeded for the first payment.
        Stripe.setConfirmationStatusForTest(StripeIntent.Status.Succeeded)
        val charge = payments.addCharge(2)
        val activity = open(charge.id, PaymentProvider.STRIPE, "client_secret" to "pi_1_secret", "publishable_key" to "pk_1")
        submit(activity, "4242424242424242")

        // After confirmation, the charge is polled until the server reports it succeeded.
        assertEquals(DalnenorResult.Succeeded(charge.id), awaitResult())
        assertEquals("succeeded", charge.status)
        assertTrue(activity.isFinishing)

        // Left unpaid by Stripe: the charge is not polled and the payment fails.
        Stripe.setConfirmationStatusForTest(StripeIntent.Status.RequiresPaymentMethod)
        result = null
        val unpaid = payments.addCharge(2)
        submit(open(unpaid.id, PaymentProvider.STRIPE, "client_secret" to "pi_2_secret", "publishable_key" to "pk_1"), "4242424242424242")
        val error = (awaitResult() as DalnenorResult.Failed).error as DalnenorError.PaymentFailure
        // A confirm failure, with the same code format as the other providers.
        assertEquals("1-stripe-credit_card-${ErrorCode.FAILED_CONFIRM.code}", error.code)
        // Still 2, the value the charge was created with, which is how the test shows that no poll
        // ran.
        assertEquals(2, unpaid.pendingPolls)
    }
}
