/*
 * Carries one charge: a PaymentCommon, amount, currency, name, email, optional payload and
 * redirect URL, a 1-based status and a JSONObject. writeToParcel and createFromParcel walk the
 * fields in the same order: PaymentCommon, four plain strings, payload, redirectUrl, status as an
 * int, then the JSON as text. Reading turns null strings into "" or "{}" and the text "null" back
 * into null. Any exception from reading or parsing leaves unwrapped through sneakyThrow.
 */
package payment2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class ChargeData implements Parcelable {
    public static final Parcelable.Creator<ChargeData> CREATOR = new Parcelable.Creator<ChargeData>() {
        @Override
        public ChargeData createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Uses PaymentCommon's class loader to resolve the nested parcelable; checkNotNull
                // then throws at once if the slot held null, so hashCode never meets a null
                // PaymentCommon.
                Parcelable parcelable = parcel.readParcelable(PaymentCommon.class.getClassLoader());
                Intrinsics.checkNotNull(parcelable);
                PaymentCommon paymentCommon = (PaymentCommon) parcelable;
                // The four plain strings never come back null: a missing value reads as "".
                String amount = parcel.readString();
                if (amount == null) {
                    amount = "";
                }
                String currency = parcel.readString();
                if (currency == null) {
                    currency = "";
                }
                String name = parcel.readString();
                if (name == null) {
                    name = "";
                }
                String email = parcel.readString();
                if (email == null) {
                    email = "";
                }
                // the literal string "null" is read back as null
                String rawPayload = parcel.readString();
                // Trace: a written null reads as null, "null" gives null, and "tok" stays "tok".
                String payload = rawPayload != null && !rawPayload.equals("null") ? rawPayload : null;

                String rawRedirectUrl = parcel.readString();
                // Same mapping as the payload: null and "null" give null, any other text is kept.
                String redirectUrl = rawRedirectUrl != null && !rawRedirectUrl.equals("null") ? rawRedirectUrl : null;

                // Status travels as its ordinal (status - 1).
                int status = parcel.readInt() + 1;
                String rawJson = parcel.readString();
                // A missing JSON string becomes "{}", an empty object; malformed text makes the
                // JSONObject constructor throw JSONException, which the catch rethrows.
                return new ChargeData(paymentCommon, amount, currency, name, email, payload, redirectUrl, status, new JSONObject(rawJson == null ? "{}" : rawJson));
            } catch (Throwable thrown) {
                // The throw in front of the call tells the compiler this path ends, since
                // sneakyThrow itself never returns normally.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public ChargeData[] newArray(int size) {
            return new ChargeData[size];
        }

        // rethrows checked exceptions without wrapping them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // With T inferred as RuntimeException at the call site, no throws clause is demanded,
            // and the erased cast lets the original checked exception, such as JSONException,
            // leave unchanged.
            throw (T) thrown;
        }
    };
    public final String amount;
    public final String currency;
    public final String email;
    public final String name;
    public final PaymentCommon paymentCommon;
    public final String payload;
    public final JSONObject rawJson;
    public final String redirectUrl;
    /**
     * 1-based: the constructor rejects 0, and status - 1 is what gets parcelled and hashed.
     */
    public final int status;

    public ChargeData(PaymentCommon paymentCommon, String amount, String currency, String name, String email, String payload, String redirectUrl, int status, JSONObject rawJson) {
        // A status of 0 passes null to checkNotNullParameter, which throws, so 0 is never stored;
        // other values, including negatives, are accepted.
        if (status == 0) Intrinsics.checkNotNullParameter(null, "status");
        Intrinsics.checkNotNullParameter(rawJson, "rawJson");
        this.paymentCommon = paymentCommon;
        this.amount = amount;
        this.currency = currency;
        this.name = name;
        this.email = email;
        this.payload = payload;
        this.redirectUrl = redirectUrl;
        this.status = status;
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
        if (!(obj instanceof ChargeData)) {
            return false;
        }
        ChargeData chargeData = (ChargeData) obj;
        if (!Intrinsics.areEqual(this.paymentCommon, chargeData.paymentCommon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.amount, chargeData.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, chargeData.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, chargeData.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, chargeData.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payload, chargeData.payload)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.redirectUrl, chargeData.redirectUrl)) {
            return false;
        }
        if (this.status != chargeData.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawJson, chargeData.rawJson)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // paymentCommon is hashed without a null check, so it must be non-null, which
        // createFromParcel ensures; each nullable string adds 0 when null.
        int hashCode = this.paymentCommon.hashCode() * 31;
        int hashCode2 = (hashCode + (this.amount == null ? 0 : this.amount.hashCode())) * 31;
        int hashCode3 = (hashCode2 + (this.currency == null ? 0 : this.currency.hashCode())) * 31;
        int hashCode4 = (hashCode3 + (this.name == null ? 0 : this.name.hashCode())) * 31;
        int hashCode5 = (hashCode4 + (this.email == null ? 0 : this.email.hashCode())) * 31;
        String payload = this.payload;
        int hashCode6 = (hashCode5 + (payload == null ? 0 : payload.hashCode())) * 31;
        String redirectUrl = this.redirectUrl;
        int hashCode7 = (hashCode6 + (redirectUrl != null ? redirectUrl.hashCode() : 0)) * 31;
        // Uses status - 1, the same value written to the parcel; for example, status 2 adds 1
        // before the multiply by 31.
        int hashCode8 = ((this.status - 1) + hashCode7) * 31;
        return this.rawJson.hashCode() + hashCode8;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ChargeData(paymentCommon=");
        builder.append(this.paymentCommon);
        builder.append(", amount=");
        builder.append(this.amount);
        builder.append(", currency=");
        builder.append(this.currency);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", email=");
        builder.append(this.email);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(", redirectUrl=");
        builder.append(this.redirectUrl);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", rawJson=");
        builder.append(this.rawJson);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Flags 0 for the nested object; each write here must match one read in createFromParcel,
        // in the same order.
        parcel.writeParcelable(this.paymentCommon, 0);
        parcel.writeString(this.amount);
        parcel.writeString(this.currency);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.payload);
        parcel.writeString(this.redirectUrl);
        // Written as an ordinal; createFromParcel adds 1 back.
        parcel.writeInt(this.status - 1);
        // The JSON travels as text and is parsed again on read, so the reader gets a new
        // JSONObject rather than this instance.
        parcel.writeString(this.rawJson.toString());
    }
}
