package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is imageUrl, title, unitPrice, count; writeToParcel and the creator must keep the
 * same order.
 */
public final class CheckoutItem implements Parcelable
{
    public final String imageUrl;
    public final String title;
    public final String unitPrice;
    public final int count;
    public static final CheckoutProductCreator CREATOR = new CheckoutProductCreator();

    public CheckoutItem(String imageUrl, String title, String unitPrice, int count)
    {
        this.imageUrl = imageUrl;
        this.title = title;
        this.unitPrice = unitPrice;
        this.count = count;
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
        if(!(other instanceof CheckoutItem))
        {
            return false;
        }
        final CheckoutItem paymentReqCheckoutProduct = (CheckoutItem)other;
        if(!Intrinsics.areEqual((Object)imageUrl, (Object)paymentReqCheckoutProduct.imageUrl))
        {
            return false;
        }
        if(!Intrinsics.areEqual((Object)title, (Object)paymentReqCheckoutProduct.title))
        {
            return false;
        }
        if(!Intrinsics.areEqual((Object)unitPrice, (Object)paymentReqCheckoutProduct.unitPrice))
        {
            return false;
        }
        // The two items are equal only when all four fields match, with count compared by value.
        if(count == paymentReqCheckoutProduct.count)
        {
            return true;
        }
        return false;
    }

    public final int hashCode()
    {
        // Any of the three strings being null throws here; count is a primitive and always safe.
        final int n = imageUrl.hashCode() * 31;
        // count is added last without a multiplier, so two items that differ only by a count of 1
        // hash exactly 1 apart.
        return ((n + title.hashCode()) * 31 + unitPrice.hashCode()) * 31 + count;
    }

    public final String toString()
    {
        final StringBuilder append = new StringBuilder("CheckoutProduct(imageUrl=").append(imageUrl);
        append.append(", title=");
        append.append(title);
        append.append(", unitPrice=");
        append.append(unitPrice);
        append.append(", count=");
        append.append(count);
        append.append(')');
        return append.toString();
    }

    public final void writeToParcel(Parcel parcel, int n)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(unitPrice);
        parcel.writeInt(count);
    }

    public static final class CheckoutProductCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "source");
            final String string = parcel.readString();
            String imageUrl;
            // A null string becomes "", so parcelled items never hold null strings.
            if(string == null)
            {
                imageUrl = "";
            }
            else
            {
                imageUrl = string;
            }
            final String string2 = parcel.readString();
            String title;
            if(string2 == null)
            {
                title = "";
            }
            else
            {
                title = string2;
            }
            final String string3 = parcel.readString();
            String unitPrice;
            if(string3 == null)
            {
                unitPrice = "";
            }
            else
            {
                unitPrice = string3;
            }
            // count is taken as read, with no range check, so negative values pass through.
            final int int1 = parcel.readInt();
            return new CheckoutItem(imageUrl, title, unitPrice, int1);
        }

        public final Object[] newArray(int n)
        {
            return new CheckoutItem[n];
        }
    }
}
