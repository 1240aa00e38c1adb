/*
 * Holds what a payment callback carries, the payment data, a map of string parameters and the raw
 * Uri, as an immutable value. Equality, hashing and the text form all go field by field in the
 * same order.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import payment2.PaymentCommon;

import java.util.Map;

public final class CallbackProcessingData {
    public final PaymentCommon paymentData;
    public final Map<String, String> params;
    public final Uri rawUri;

    public CallbackProcessingData(PaymentCommon paymentData, Map<String, String> params, Uri rawUri) {
        // Only rawUri is rejected when null; paymentData and params are stored exactly as passed
        // in.
        Intrinsics.checkNotNullParameter(rawUri, "rawUri");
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
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals. The instance
        // matches only when all three fields match.
        return Intrinsics.areEqual(this.paymentData, other.paymentData) && Intrinsics.areEqual(this.params, other.params) && Intrinsics.areEqual(this.rawUri, other.rawUri);
    }

    @Override
    public final int hashCode() {
        // Combines the three field hashes in declaration order with multiplier 31, so it covers
        // the same fields equals compares.
        return (((this.paymentData.hashCode() * 31) + this.params.hashCode()) * 31) + this.rawUri.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallbackProcessingData(paymentData=");
        sb.append(this.paymentData);
        sb.append(", params=");
        sb.append(this.params);
        sb.append(", rawUri=");
        sb.append(this.rawUri);
        sb.append(')');
        return sb.toString();
    }
}
