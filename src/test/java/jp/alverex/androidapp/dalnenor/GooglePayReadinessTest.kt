package jp.alverex.androidapp.dalnenor

import android.app.Activity
import android.os.Looper
import app.dalnenor.utils.CheckoutApi
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.wallet.Wallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Google Pay's readiness as "check-apps-availability" reads it: the environment check kept at start, then the wallet's answer. */
@RunWith(RobolectricTestRunner::class)
class GooglePayReadinessTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val server = StubServer.start()

    @After
    fun stop() {
        server.stop()
        GoogleApiAvailabilityLight.setAvailabilityForTest(1)
        SafetyNet.setJwsResultForTest(null)
        Wallet.setReadyToPayForTest(false)
    }

    private fun awaitCheck(prefs: android.content.SharedPreferences) {
        val end = System.currentTimeMillis() + 10_000
        while (!prefs.contains("GOOGLE_PAY_ENV_VERIFICATION_RESULT") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun configureKeepsTheEnvironmentCheckAndTheWalletAnswersReadiness() {
        GoogleApiAvailabilityLight.setAvailabilityForTest(0)
        SafetyNet.setJwsResultForTest("signed")
        Wallet.setReadyToPayForTest(true)
        CheckoutApi.baseUrl = server.baseUrl()
        val prefs = activity.getSharedPreferences("quick_qr_pref", 0)
        // The program's start configured the module with its own settings: its check's answer is dropped first.
        awaitCheck(prefs)
        prefs.edit().remove("GOOGLE_PAY_ENV_VERIFICATION_RESULT").commit()

        Dalnenor.configure(activity, "app1", "key1", true, "")
        awaitCheck(prefs)
        assertTrue(prefs.getBoolean("GOOGLE_PAY_ENV_VERIFICATION_RESULT", false))

        var ready: Boolean? = null
        CoroutineScope(Dispatchers.Unconfined).launch { ready = Dalnenor.checkIfGooglePayIsReadyToUse(activity) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, ready)
    }
}
