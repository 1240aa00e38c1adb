package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds appId and pKey. They are written and read as two strings in that order, so both sides must
 * change together.
 */
@SuppressWarnings("unchecked")
public final class MerchantAuth implements Parcelable
{
    public static final CheckoutPayloadCreator CREATOR = new CheckoutPayloadCreator();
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
        MerchantAuth paymentReqMerchantAuth = (MerchantAuth)other;
        // The two instances are equal only when both fields match.
        if(!Intrinsics.areEqual((Object)appId, (Object)paymentReqMerchantAuth.appId))
        {
            return false;
        }
        if(!Intrinsics.areEqual((Object)pKey, (Object)paymentReqMerchantAuth.pKey))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // Either field being null throws here. The creator replaces a null string from the parcel
        // with "", so parcelled instances are never affected.
        return appId.hashCode() * 31 + pKey.hashCode();
    }

    public final String toString()
    {
        final StringBuilder append = new StringBuilder("CheckoutPayload(appId=").append(appId);
        append.append(", pKey=");
        append.append(pKey);
        append.append(')');
        return append.toString();
    }

    public final void writeToParcel(Parcel parcel, int n)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(appId);
        parcel.writeString(pKey);
    }

    public final static class CheckoutPayloadCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "source");
            final String string = parcel.readString();
            String appId;
            if(string == null)
            {
                appId = "";
            }
            else
            {
                appId = string;
            }
            String string2 = parcel.readString();
            // Same null-to-"" rule as appId, which keeps hashCode from throwing on parcelled
            // instances.
            final String pKey = ((string2 == null) ? "" : string2);
            return new MerchantAuth(appId, pKey);
        }

        public final Object[] newArray(int n)
        {
            return new MerchantAuth[n];
        }
    }
}
