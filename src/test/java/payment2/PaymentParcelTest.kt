/*
 * Writes PaymentCommon, ChargeData and SourceData to a Parcel and reads each back with its
 * CREATOR, checking that the fields survive. A source's type also survives, and the text "null"
 * comes back as a null payload.
 */
package payment2

import android.os.Parcel
import android.os.Parcelable
import app.payment.PaymentMethod
import app.payment.PaymentProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The payment data survive the Parcel that carries them between activities. */
@RunWith(RobolectricTestRunner::class)
class PaymentParcelTest {
    /**
     * Rewinds to position 0 before reading, since writing leaves the position at the end. The
     * parcel is recycled after the read.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun paymentDataSurviveAParcelRoundTrip() {
        val common = PaymentCommon("ch_1", PaymentProvider.ATONE, PaymentMethod.ATONE, 1, AuthInfo("https://pay.test/auth"))
        val source = PaymentCommon("src_1", PaymentProvider.DOCOMO_PAY, PaymentMethod.DOCOMO_PAY, 2, null)
        val charge = ChargeData(common, "1200", "JPY", "Ann", "ann@test", "tok", "https://pay.test/r", 2, JSONObject("""{"id":"ch_1"}"""))
        val sourceData = SourceData(source, "null", "https://pay.test/s", JSONObject("""{"id":"src_1"}"""))

        assertEquals(common, roundTrip(common, PaymentCommon.CREATOR))
        assertEquals(PaymentDataType.SOURCE, roundTrip(source, PaymentCommon.CREATOR).type)
        // rawJson comes back as a new JSONObject, so compare the full text.
        assertEquals(charge.toString(), roundTrip(charge, ChargeData.CREATOR).toString())
        val back = roundTrip(sourceData, SourceData.CREATOR)
        assertEquals(source, back.paymentCommon)
        assertNull(back.payload) // the text "null" reads back as null
        // The redirect URL and the raw JSON's text are checked together in one string.
        assertEquals("https://pay.test/s {\"id\":\"src_1\"}", "${back.redirectUrl} ${back.rawJson}")
    }
}
