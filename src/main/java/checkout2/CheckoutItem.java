/*
 * Holds one checkout line item and moves it across Android Parcels: an image address, a title, a
 * unit price as text, and a quantity. writeToParcel and the nested creator must agree on field
 * order: three strings, then one int. The creator turns any missing string into an empty one
 * before calling the constructor. equals, hashCode and toString cover all four fields, so items
 * with the same values are interchangeable in lists and sets.
 */
package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckoutItem implements Parcelable
{
    public final String imageUrl;
    public final String title;
    public final String unitPrice;
    public final int count;
    /**
     * Android finds this public static field by name when rebuilding items, and CheckoutRequest
     * passes it to readTypedList for its product list.
     */
    public static final CheckoutItemCreator CREATOR = new CheckoutItemCreator();

    public CheckoutItem(String imageUrl, String title, String unitPrice, int count)
    {
        this.imageUrl = imageUrl;
        this.title = title;
        this.unitPrice = unitPrice;
        this.count = count;
    }

    /**
     * Zero means the flattened form carries no file descriptors.
     */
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
        final CheckoutItem that = (CheckoutItem)other;
        if(!Intrinsics.areEqual(imageUrl, that.imageUrl))
        {
            return false;
        }
        if(!Intrinsics.areEqual(title, that.title))
        {
            return false;
        }
        if(!Intrinsics.areEqual(unitPrice, that.unitPrice))
        {
            return false;
        }
        // Count is compared last and by value, so two items that differ only in quantity are
        // unequal.
        if(count == that.count)
        {
            return true;
        }
        return false;
    }

    public final int hashCode()
    {
        // Fields are chained with multiplier 31 in constructor order. For example, string hashes
        // 1, 2 and 3 with count 4 give ((1*31+2)*31+3)*31+4 = 31810.
        final int hash = imageUrl.hashCode() * 31;
        return ((hash + title.hashCode()) * 31 + unitPrice.hashCode()) * 31 + count;
    }

    public final String toString()
    {
        final StringBuilder builder = new StringBuilder("CheckoutProduct(imageUrl=").append(imageUrl);
        builder.append(", title=");
        builder.append(title);
        builder.append(", unitPrice=");
        builder.append(unitPrice);
        builder.append(", count=");
        builder.append(count);
        builder.append(')');
        return builder.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        // Kotlin's check throws when the destination Parcel is null, naming it "dest".
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // This write order must match the read order in createFromParcel exactly, or values land
        // in the wrong fields.
        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(unitPrice);
        parcel.writeInt(count);
    }

    public static final class CheckoutItemCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "source");
            final String rawImageUrl = parcel.readString();
            String imageUrl;
            // A null string that was written comes back as "", so an item with a null field is not
            // equal to its own round-tripped copy.
            if(rawImageUrl == null)
            {
                imageUrl = "";
            }
            else
            {
                imageUrl = rawImageUrl;
            }
            final String rawTitle = parcel.readString();
            String title;
            if(rawTitle == null)
            {
                title = "";
            }
            else
            {
                title = rawTitle;
            }
            final String rawUnitPrice = parcel.readString();
            String unitPrice;
            if(rawUnitPrice == null)
            {
                unitPrice = "";
            }
            else
            {
                unitPrice = rawUnitPrice;
            }
            final int count = parcel.readInt();
            return new CheckoutItem(imageUrl, title, unitPrice, count);
        }

        /**
         * Parcel calls this to allocate a correctly typed array when it reads arrays of items.
         */
        public final Object[] newArray(int size)
        {
            return new CheckoutItem[size];
        }
    }
}
