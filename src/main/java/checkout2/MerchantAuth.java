/*
 * Carries an app id and a key string as a Parcelable, so that CheckoutRequest can embed them with
 * writeParcelable. writeToParcel writes the two strings in order, and the nested creator reads
 * them back, putting "" in place of any missing value. equals and hashCode use both fields.
 */
package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public final class MerchantAuth implements Parcelable
{
    /**
     * CheckoutRequest reaches this creator through readParcelable, using the class name written
     * into the parcel.
     */
    public static final MerchantAuthCreator CREATOR = new MerchantAuthCreator();
    public final String appId;
    public final String pKey;

    public MerchantAuth(String appId, String pKey)
    {
        this.appId = appId;
        this.pKey = pKey;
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
        if(!(other instanceof MerchantAuth))
        {
            return false;
        }
        MerchantAuth that = (MerchantAuth)other;
        if(!Intrinsics.areEqual(appId, that.appId))
        {
            return false;
        }
        if(!Intrinsics.areEqual(pKey, that.pKey))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // For example, an appId hash of 2 and a pKey hash of 5 give 2*31+5 = 67.
        return appId.hashCode() * 31 + pKey.hashCode();
    }

    public final String toString()
    {
        final StringBuilder builder = new StringBuilder("CheckoutPayload(appId=").append(appId);
        builder.append(", pKey=");
        builder.append(pKey);
        builder.append(')');
        return builder.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // createFromParcel reads these back in this same order.
        parcel.writeString(appId);
        parcel.writeString(pKey);
    }

    public final static class MerchantAuthCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "source");
            final String rawAppId = parcel.readString();
            String appId;
            if(rawAppId == null)
            {
                appId = "";
            }
            else
            {
                appId = rawAppId;
            }
            String rawPKey = parcel.readString();
            // Null becomes "", matching the handling of appId above.
            final String pKey = ((rawPKey == null) ? "" : rawPKey);
            return new MerchantAuth(appId, pKey);
        }

        public final Object[] newArray(int size)
        {
            return new MerchantAuth[size];
        }
    }
}
