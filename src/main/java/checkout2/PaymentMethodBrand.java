package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is id, logoUrl, name, and the CREATOR reads them in that same order.
 */
public final class PaymentMethodBrand implements Parcelable
{
    public final String id;
    public final String logoUrl;
    public final String name;
    public static final Parcelable.Creator<PaymentMethodBrand> CREATOR = new Parcelable.Creator()
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            final String string = parcel.readString();
            String id;
            // A null string becomes "", so brands read from a parcel never throw in hashCode.
            if(string == null)
            {
                id = "";
            }
            else
            {
                id = string;
            }
            final String string2 = parcel.readString();
            String logoUrl;
            if(string2 == null)
            {
                logoUrl = "";
            }
            else
            {
                logoUrl = string2;
            }
            final String string3 = parcel.readString();
            String name;
            if(string3 == null)
            {
                name = "";
            }
            else
            {
                name = string3;
            }
            return new PaymentMethodBrand(id, logoUrl, name);
        }

        public final Object[] newArray(int n)
        {
            return new PaymentMethodBrand[n];
        }
    };

    public PaymentMethodBrand(String id, String logoUrl, String name)
    {
        this.id = id;
        this.logoUrl = logoUrl;
        this.name = name;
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
        if(!(other instanceof PaymentMethodBrand))
        {
            return false;
        }
        final PaymentMethodBrand checkoutBrand = (PaymentMethodBrand)other;
        // The two brands are equal only when all three strings match.
        if(!Intrinsics.areEqual((Object)id, (Object)checkoutBrand.id))
        {
            return false;
        }
        if(!Intrinsics.areEqual((Object)logoUrl, (Object)checkoutBrand.logoUrl))
        {
            return false;
        }
        if(!Intrinsics.areEqual((Object)name, (Object)checkoutBrand.name))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // A null id, logoUrl or name throws here when the brand was built directly rather than
        // read from a parcel.
        return (id.hashCode() * 31 + logoUrl.hashCode()) * 31 + name.hashCode();
    }

    public final String toString()
    {
        final StringBuilder append = new StringBuilder("PaymentMethodBrand(id=").append(id);
        append.append(", logoUrl=");
        append.append(logoUrl);
        append.append(", name=");
        append.append(name);
        append.append(')');
        return append.toString();
    }

    public final void writeToParcel(Parcel parcel, int n)
    {
        // Must write fields in the order the CREATOR reads them.
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(id);
        parcel.writeString(logoUrl);
        parcel.writeString(name);
    }
}
