/*
 * Describes one payment brand by id, logo address and display name, and flattens it into and out
 * of Android Parcels. Unlike the sibling classes, its creator is an anonymous class stored
 * directly in CREATOR. The creator reads the three strings in the order writeToParcel writes them
 * and replaces any null with "". equals, hashCode and toString work over the same three fields.
 */
package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentMethodBrand implements Parcelable
{
    public final String id;
    public final String logoUrl;
    public final String name;
    /**
     * Android finds the creator only through a public static field named CREATOR. This anonymous
     * creator is raw-typed, so both of its methods return Object.
     */
    public static final Parcelable.Creator<PaymentMethodBrand> CREATOR = new Parcelable.Creator()
    {
        public final Object createFromParcel(Parcel parcel)
        {
            // Throws, naming "parcel", when called without a source Parcel.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            final String rawId = parcel.readString();
            String id;
            if(rawId == null)
            {
                id = "";
            }
            else
            {
                id = rawId;
            }
            final String rawLogoUrl = parcel.readString();
            String logoUrl;
            if(rawLogoUrl == null)
            {
                logoUrl = "";
            }
            else
            {
                logoUrl = rawLogoUrl;
            }
            final String rawName = parcel.readString();
            String name;
            if(rawName == null)
            {
                name = "";
            }
            else
            {
                name = rawName;
            }
            // Strings are passed in the order they were written: id, logo address, name.
            return new PaymentMethodBrand(id, logoUrl, name);
        }

        public final Object[] newArray(int size)
        {
            return new PaymentMethodBrand[size];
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
        final PaymentMethodBrand that = (PaymentMethodBrand)other;
        if(!Intrinsics.areEqual(id, that.id))
        {
            return false;
        }
        if(!Intrinsics.areEqual(logoUrl, that.logoUrl))
        {
            return false;
        }
        if(!Intrinsics.areEqual(name, that.name))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // For example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return (id.hashCode() * 31 + logoUrl.hashCode()) * 31 + name.hashCode();
    }

    public final String toString()
    {
        final StringBuilder builder = new StringBuilder("PaymentMethodBrand(id=").append(id);
        builder.append(", logoUrl=");
        builder.append(logoUrl);
        builder.append(", name=");
        builder.append(name);
        builder.append(')');
        return builder.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // This order fixes the read order above; swapping two writes would swap the two fields on
        // the reading side.
        parcel.writeString(id);
        parcel.writeString(logoUrl);
        parcel.writeString(name);
    }
}
