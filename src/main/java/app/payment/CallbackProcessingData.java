package app.payment;

import android.net.Uri;

import model.PaymentCommon;

import java.util.Map;

/**
 * Value holder for a payment callback: the payment record, the parsed query parameters and the URI
 * they came from; equality and hashing cover all three fields.
 */
public final class CallbackProcessingData {
    public final PaymentCommon paymentData;
    public final Map<String, String> params;
    public final Uri rawUri;

    public CallbackProcessingData(PaymentCommon paymentData, Map<String, String> params, Uri rawUri) {
        // rawUri is the only constructor argument passed through this check before it is stored.
        p6.b_2.p(rawUri, "rawUri");
        this.paymentData = paymentData;
        this.params = params;
        this.rawUri = rawUri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallbackProcessingData)) {
            return false;
        }
        CallbackProcessingData other = (CallbackProcessingData) obj;
        return p6.b_2.k(this.paymentData, other.paymentData) && p6.b_2.k(this.params, other.params) && p6.b_2.k(this.rawUri, other.rawUri);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on every field directly, so a null paymentData or params throws here even
        // though equals accepts nulls.
        return (((this.paymentData.hashCode() * 31) + this.params.hashCode()) * 31) + this.rawUri.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = p6.b_2.e("CallbackProcessingData(paymentData=");
        sb.append(this.paymentData);
        sb.append(", params=");
        sb.append(this.params);
        sb.append(", rawUri=");
        sb.append(this.rawUri);
        sb.append(')');
        return sb.toString();
    }
}
