/*
 * Bundles an order for checkout into one Parcelable value: code id, order id, amount and currency
 * as text, an expiry duration, the list of CheckoutItem products, and a MerchantAuth.
 * writeToParcel emits four strings, a long, a typed list and a nested parcelable. The nested
 * creator reads them back in that same order, handing items to CheckoutItem.CREATOR and the auth
 * record to MerchantAuth's creator through the class loader. equals and hashCode cover all seven
 * fields, and products are compared as whole lists.
 */
package checkout2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CheckoutRequest implements Parcelable
{
    /**
     * Android finds this by name when it unflattens a CheckoutRequest, including when the request
     * is nested inside another parcel.
     */
    public static final CheckoutRequestCreator CREATOR = new CheckoutRequestCreator();
    public final String codeId;
    public final String orderId;
    public final String amount;
    public final String currency;
    public final long expiryDuration;
    public final List<CheckoutItem> products;
    public final MerchantAuth payload;

    public CheckoutRequest(
        String codeId,
        String orderId,
        String amount,
        String currency,
        long expiryDuration,
        List<CheckoutItem> products,
        MerchantAuth payload)
    {
        this.codeId = codeId;
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.expiryDuration = expiryDuration;
        this.products = products;
        this.payload = payload;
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
        if(!(other instanceof CheckoutRequest))
        {
            return false;
        }
        CheckoutRequest that = (CheckoutRequest)other;
        if(!Intrinsics.areEqual(codeId, that.codeId))
        {
            return false;
        }
        if(!Intrinsics.areEqual(orderId, that.orderId))
        {
            return false;
        }
        if(!Intrinsics.areEqual(amount, that.amount))
        {
            return false;
        }
        if(!Intrinsics.areEqual(currency, that.currency))
        {
            return false;
        }
        // This is a primitive long, so it is compared by value rather than through areEqual.
        if(expiryDuration != that.expiryDuration)
        {
            return false;
        }
        // List equality goes element by element in order, so it relies on CheckoutItem.equals.
        if(!Intrinsics.areEqual(products, that.products))
        {
            return false;
        }
        if(!Intrinsics.areEqual(payload, that.payload))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        int codeIdHash = codeId.hashCode() * 31;
        int orderIdHash = codeIdHash + orderId.hashCode();
        int currencyHash = (orderIdHash * 31 + amount.hashCode()) * 31 + currency.hashCode();
        // Folds the long's upper and lower 32 bits together the way Long.hashCode does. For
        // 0x100000005, the halves 1 and 5 give 4.
        int expiryHash = (int)(expiryDuration ^ expiryDuration >>> 32);
        int productsHash = 0;
        // A null product list contributes 0 instead of having hashCode called on it.
        if(products != null)
        {
            productsHash = products.hashCode();
        }
        // Adding expiryHash to currencyHash*31 keeps the usual 31-chain order: the four strings,
        // then expiry, products and payload.
        return ((expiryHash + currencyHash * 31) * 31 + productsHash) * 31 + payload.hashCode();
    }

    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("CheckoutData(codeId=");
        stringBuilder.append(codeId);
        stringBuilder.append(", orderId=");
        stringBuilder.append(orderId);
        stringBuilder.append(", amount=");
        stringBuilder.append(amount);
        stringBuilder.append(", currency=");
        stringBuilder.append(currency);
        stringBuilder.append(", expiryDuration=");
        stringBuilder.append(expiryDuration);
        stringBuilder.append(", products=");
        stringBuilder.append(products);
        stringBuilder.append(", payload=");
        stringBuilder.append(payload);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(codeId);
        parcel.writeString(orderId);
        parcel.writeString(amount);
        parcel.writeString(currency);
        parcel.writeLong(expiryDuration);
        // The typed list writes a count and then each item through CheckoutItem.writeToParcel,
        // without class names.
        parcel.writeTypedList(products);
        // Unlike the list, the nested auth record is written with its class name, so
        // readParcelable can locate its creator.
        parcel.writeParcelable(payload, 0);
    }

    public static final class CheckoutRequestCreator implements Parcelable.Creator
    {
        public final Object createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "source");
            final String rawCodeId = parcel.readString();
            String codeId;
            if(rawCodeId == null)
            {
                codeId = "";
            }
            else
            {
                codeId = rawCodeId;
            }
            final String rawOrderId = parcel.readString();
            String orderId;
            if(rawOrderId == null)
            {
                orderId = "";
            }
            else
            {
                orderId = rawOrderId;
            }
            String rawAmount = parcel.readString();
            // Same rule as for the ids above: a missing string becomes "".
            final String amount = ((rawAmount == null) ? "" : rawAmount);
            String rawCurrency = parcel.readString();
            final String currency = ((rawCurrency == null) ? "" : rawCurrency);
            final long expiryDuration = parcel.readLong();
            // readTypedList fills this list in place. It starts empty, so the request always gets
            // a non-null list.
            final ArrayList products = new ArrayList();
            parcel.readTypedList(products, CheckoutItem.CREATOR);
            // This class's loader resolves the class name that writeParcelable stored, which leads
            // to MerchantAuth.
            Parcelable payload = parcel.readParcelable(CheckoutRequest.class.getClassLoader());
            // Kotlin's check throws when no payload was read, so a request is never rebuilt
            // without its auth record.
            Intrinsics.checkNotNull(payload);
            // The cast expects the nested parcelable to be a MerchantAuth; any other type fails
            // here with ClassCastException.
            return new CheckoutRequest(codeId, orderId, amount, currency, expiryDuration, products, (MerchantAuth)payload);
        }

        public final Object[] newArray(int size)
        {
            return new CheckoutRequest[size];
        }
    }
}
