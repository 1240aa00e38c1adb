/*
 * Describes a payment by id, provider, method, a 1-based data type and an optional AuthInfo, and
 * moves it through an Android Parcel. Enums travel as ordinals, dataType as dataType - 1, and
 * AuthInfo behind an int flag, and createFromParcel undoes each step in the same order. getType
 * maps the stored dataType back to a PaymentDataType.
 */
package payment2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import app.payment.PaymentMethod;
import app.payment.PaymentProvider;

public final class PaymentCommon implements Parcelable {
    public static final Parcelable.Creator<PaymentCommon> CREATOR = new Parcelable.Creator<PaymentCommon>() {
        @Override
        public PaymentCommon createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String id = parcel.readString();
            if (id == null) {
                id = "";
            }
            // Java evaluates constructor arguments left to right, so the reads run in write order:
            // id, provider ordinal, method ordinal, dataType - 1, the flag, then AuthInfo only
            // when the flag is non-zero. An ordinal outside the current enum's values() throws
            // ArrayIndexOutOfBoundsException.
            return new PaymentCommon(id, PaymentProvider.values()[parcel.readInt()], PaymentMethod.values()[parcel.readInt()], parcel.readInt() + 1, parcel.readInt() == 0 ? null : (AuthInfo) parcel.readParcelable(AuthInfo.class.getClassLoader()));
        }

        @Override
        public PaymentCommon[] newArray(int size) {
            return new PaymentCommon[size];
        }
    };
    public final AuthInfo authInfo;
    /**
     * 1-based: the constructor rejects 0 by passing null to checkNotNullParameter, and getType
     * subtracts 1 to index PaymentDataType.values().
     */
    public final int dataType;
    public final String paymentId;
    public final PaymentMethod paymentMethod;
    public final PaymentProvider provider;

    public PaymentCommon(String id, PaymentProvider paymentProvider, PaymentMethod paymentMethod, int dataType, AuthInfo authInfo) {
        Intrinsics.checkNotNullParameter(paymentProvider, "provider");
        Intrinsics.checkNotNullParameter(paymentMethod, "method");
        if (dataType == 0) Intrinsics.checkNotNullParameter(null, "dataType");
        this.paymentId = id;
        this.provider = paymentProvider;
        this.paymentMethod = paymentMethod;
        this.dataType = dataType;
        this.authInfo = authInfo;
    }

    public PaymentDataType getType() {
        // dataType 1 gives the first PaymentDataType constant and 2 the second; a value above the
        // constant count throws, and so does toString, which calls this.
        return PaymentDataType.values()[this.dataType - 1];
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
        if (!(obj instanceof PaymentCommon)) {
            return false;
        }
        PaymentCommon paymentCommon = (PaymentCommon) obj;
        if (!Intrinsics.areEqual(this.paymentId, paymentCommon.paymentId)) {
            return false;
        }
        if (this.provider != paymentCommon.provider) {
            return false;
        }
        if (this.paymentMethod != paymentCommon.paymentMethod) {
            return false;
        }
        if (this.dataType != paymentCommon.dataType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.authInfo, paymentCommon.authInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = ((((((this.paymentId.hashCode() * 31) + this.provider.hashCode()) * 31) + this.paymentMethod.hashCode()) * 31) + (this.dataType - 1)) * 31;
        AuthInfo authInfo = this.authInfo;
        // The AuthInfo term is its redirectUrl's hash, the same number AuthInfo.hashCode returns,
        // so it stays in step with the areEqual check in equals.
        return hashCode + (authInfo == null ? 0 : authInfo.redirectUrl.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PaymentCommon(id=");
        builder.append(this.paymentId);
        builder.append(", provider=");
        builder.append(this.provider);
        builder.append(", method=");
        builder.append(this.paymentMethod);
        builder.append(", dataType=");
        builder.append(getType());
        builder.append(", testModeData=");
        builder.append(this.authInfo);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.paymentId);
        // Ordinals follow enum declaration order, so writer and reader must use the same
        // PaymentProvider and PaymentMethod declarations.
        parcel.writeInt(this.provider.ordinal());
        parcel.writeInt(this.paymentMethod.ordinal());
        parcel.writeInt(this.dataType - 1);
        // Writes a 1 flag before the AuthInfo and returns, so the trailing 0 is written only when
        // authInfo is null.
        if (this.authInfo != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(this.authInfo, 0);
            return;
        }
        parcel.writeInt(0);
    }
}
