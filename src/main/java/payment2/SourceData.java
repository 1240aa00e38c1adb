/*
 * Carries a PaymentCommon with an optional payload, an optional redirect URL and a JSONObject
 * across an Android Parcel. writeToParcel writes PaymentCommon, payload, redirectUrl and the JSON
 * text in that order, and createFromParcel reads them back in the same order. Reading maps the
 * text "null" to null and a missing JSON string to "{}". Exceptions from reading or parsing leave
 * unwrapped through sneakyThrow.
 */
package payment2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class SourceData implements Parcelable {
    public static final Parcelable.Creator<SourceData> CREATOR = new Parcelable.Creator<SourceData>() {
        @Override
        public SourceData createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // A null PaymentCommon stops at checkNotNull, since hashCode dereferences it
                // without a null check.
                Parcelable parcelable = parcel.readParcelable(PaymentCommon.class.getClassLoader());
                Intrinsics.checkNotNull(parcelable);
                PaymentCommon paymentCommon = (PaymentCommon) parcelable;
                String rawPayload = parcel.readString();

                // the literal string "null" is read back as null
                String payload;
                // Starts as null and takes the raw value only when it is neither null nor "null":
                // "tok" gives "tok", while null and "null" both give null.
                payload = null;
                if (!(rawPayload == null || rawPayload.equals("null")))
                    payload = rawPayload;

                String redirectUrl;
                String rawRedirectUrl = parcel.readString();
                // The condition is true only when the raw text equals "null", which yields null; a
                // null raw value passes through as null and any other text is kept, matching the
                // payload rule.
                redirectUrl = !(rawRedirectUrl == null || !rawRedirectUrl.equals("null"))?
                        null : rawRedirectUrl;

                String rawJson = parcel.readString();
                // Malformed JSON text makes the JSONObject constructor throw JSONException, which
                // the catch rethrows.
                return new SourceData(paymentCommon, payload, redirectUrl, new JSONObject(rawJson == null ? "{}" : rawJson));
            } catch (Throwable thrown) {
                // The throw in front of the call marks this path as ending for the compiler;
                // sneakyThrow never returns.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public SourceData[] newArray(int size) {
            return new SourceData[size];
        }

        // rethrows checked exceptions without wrapping them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // With T inferred as RuntimeException, createFromParcel needs no throws clause, and
            // the erased cast rethrows the original object unchanged.
            throw (T) thrown;
        }
    };
    public final PaymentCommon paymentCommon;
    public final String payload;
    public final JSONObject rawJson;
    public final String redirectUrl;

    public SourceData(PaymentCommon paymentCommon, String payload, String redirectUrl, JSONObject rawJson) {
        // Only rawJson is checked; paymentCommon, payload and redirectUrl may be null here, though
        // hashCode needs a non-null paymentCommon.
        Intrinsics.checkNotNullParameter(rawJson, "rawJson");
        this.paymentCommon = paymentCommon;
        this.payload = payload;
        this.redirectUrl = redirectUrl;
        this.rawJson = rawJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceData)) {
            return false;
        }
        SourceData sourceData = (SourceData) obj;
        if (!Intrinsics.areEqual(this.paymentCommon, sourceData.paymentCommon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payload, sourceData.payload)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.redirectUrl, sourceData.redirectUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawJson, sourceData.rawJson)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.paymentCommon.hashCode() * 31;
        String payload = this.payload;
        int payloadHash = 0;
        if (payload != null) {
            payloadHash = payload.hashCode();
        }
        int result = (hashCode + payloadHash) * 31;
        String redirectUrl = this.redirectUrl;

        int redirectUrlHash = 0;
        if (redirectUrl != null)
            redirectUrlHash = redirectUrl.hashCode();
        // With payload and redirectUrl both null, each adds 0 and the result is paymentCommon's
        // hash * 29791 (31 cubed) + rawJson's hash.
        return (result + redirectUrlHash) * 31 + this.rawJson.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SourceData(paymentCommon=");
        builder.append(this.paymentCommon);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(", redirectUrl=");
        builder.append(this.redirectUrl);
        builder.append(", rawJson=");
        builder.append(this.rawJson);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeParcelable(this.paymentCommon, 0);
        // A null payload or redirectUrl is written as a null string and read back as null.
        parcel.writeString(this.payload);
        parcel.writeString(this.redirectUrl);
        parcel.writeString(this.rawJson.toString());
    }
}
