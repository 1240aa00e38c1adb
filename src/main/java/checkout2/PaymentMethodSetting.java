/*
 * Pairs a PaymentMethod constant with the brand names linked to it and carries the pair across
 * Android Parcels. The method travels as its enum ordinal, and the reader turns it back into a
 * constant by indexing values(). The brand names travel as a string list, which is read into a
 * fresh ArrayList.
 */
package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import app.payment.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodSetting implements Parcelable
{
    public final PaymentMethod method;
    public final List<String> associatedBrands;
    public static final PaymentMethodSettingCreator CREATOR = new PaymentMethodSettingCreator();

    public PaymentMethodSetting(PaymentMethod method, List<String> associatedBrands)
    {
        // Only the method is checked; the constructor accepts a null brand list.
        Intrinsics.checkNotNullParameter(method, "method");
        this.method = method;
        this.associatedBrands = associatedBrands;
    }

    public final int describeContents()
    {
        return 0;
    }

    public final boolean equals(Object other)
    {
        if(this == other)
        {
            return true;
        }
        if(!(other instanceof PaymentMethodSetting))
        {
            return false;
        }
        final PaymentMethodSetting that = (PaymentMethodSetting)other;
        // Enum constants are singletons, so comparing by identity is enough.
        if(method != that.method)
        {
            return false;
        }
        return Intrinsics.areEqual(associatedBrands, that.associatedBrands);
    }

    public final int hashCode()
    {
        int hashCode = method.hashCode() * 31;
        return hashCode + associatedBrands.hashCode();
    }

    public final String toString()
    {
        final StringBuilder builder = new StringBuilder("PaymentMethodData(method=").append(method);
        builder.append(", associatedBrands=");
        builder.append(associatedBrands);
        builder.append(')');
        return builder.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // Only the ordinal is written, so reordering the PaymentMethod constants changes which
        // method an already written parcel decodes to.
        parcel.writeInt(method.ordinal());
        parcel.writeStringList(associatedBrands);
    }

    public static final class PaymentMethodSettingCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // An ordinal outside values() throws ArrayIndexOutOfBoundsException. For example,
            // ordinal 2 fails when the enum has only two constants.
            final PaymentMethod paymentMethod = PaymentMethod.values()[parcel.readInt()];
            final ArrayList associatedBrands = new ArrayList();
            parcel.readStringList(associatedBrands);
            return new PaymentMethodSetting(paymentMethod, associatedBrands);
        }

        public final Object[] newArray(int size)
        {
            return new PaymentMethodSetting[size];
        }
    }
}
