/*
 * Holds a JSON request base together with a merchant id string as an immutable pair. Equality and
 * hashing combine both fields, with the JSON object first.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PaygentGooglePayConfig {
    public final String merchantId;
    public final JSONObject paymentDataRequestBase;

    public PaygentGooglePayConfig(JSONObject paymentDataRequestBase, String merchantId) {
        this.paymentDataRequestBase = paymentDataRequestBase;
        this.merchantId = merchantId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaygentGooglePayConfig)) {
            return false;
        }
        PaygentGooglePayConfig paygentGooglePayConfig = (PaygentGooglePayConfig) obj;
        // JSONObject does not override equals. The request bases therefore compare by identity, so
        // two configs built from separately parsed identical JSON are unequal.
        return Intrinsics.areEqual(this.paymentDataRequestBase, paygentGooglePayConfig.paymentDataRequestBase) && Intrinsics.areEqual(this.merchantId, paygentGooglePayConfig.merchantId);
    }

    @Override
    public final int hashCode() {
        // Uses the JSONObject identity hash for the same reason, which keeps hashing consistent
        // with equals.
        return (this.paymentDataRequestBase.hashCode() * 31) + this.merchantId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PaygentGooglePayConfig(paymentDataRequestBase=");
        sb.append(this.paymentDataRequestBase);
        sb.append(", merchantId=");
        return sb.append(this.merchantId).append(')').toString();
    }
}
