// Stand-in for Braintree 3.x's PayPalRequest (a payment SDK): amount, intent, currency and locale of a one-time
// PayPal payment; parcelled into the Braintree activity's intent.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPalRequest implements Parcelable {
    private final String amount;
    private String intent = "authorize";
    private String currencyCode;
    private String localeCode;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest intent(String intent) {
        this.intent = intent;
        return this;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest localeCode(String localeCode) {
        this.localeCode = localeCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are parcelled; the SDK's request carries more, such as a
        // description.
        dest.writeString(amount);
        dest.writeString(intent);
        dest.writeString(currencyCode);
        dest.writeString(localeCode);
    }

    public static final Creator<PayPalRequest> CREATOR = new Creator<PayPalRequest>() {
        @Override
        public PayPalRequest createFromParcel(Parcel in) {
            PayPalRequest request = new PayPalRequest(in.readString());
            request.intent = in.readString();
            request.currencyCode = in.readString();
            request.localeCode = in.readString();
            return request;
        }

        @Override
        public PayPalRequest[] newArray(int size) {
            return new PayPalRequest[size];
        }
    };
}
