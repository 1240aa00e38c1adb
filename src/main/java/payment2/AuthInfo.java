/*
 * Carries one redirect URL string across Android Parcels: writeToParcel writes it as a single
 * string and CREATOR reads it back from that slot. Equality and hashing depend only on that
 * string, and toString labels it PaymentTestModeData.
 */
package payment2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthInfo implements Parcelable {
    public static final Parcelable.Creator<AuthInfo> CREATOR = new Parcelable.Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String redirectUrl = parcel.readString();
            // A null read becomes an empty string, so a parcelled instance always has the non-null
            // redirectUrl that hashCode dereferences.
            return new AuthInfo(redirectUrl == null ? "" : redirectUrl);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
    public final String redirectUrl;

    public AuthInfo(String redirectUrl) {
        this.redirectUrl = redirectUrl;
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
        if (!(obj instanceof AuthInfo)) {
            return false;
        }
        // areEqual treats two nulls as equal and otherwise calls equals on the first string.
        return Intrinsics.areEqual(this.redirectUrl, ((AuthInfo) obj).redirectUrl);
    }

    @Override
    public int hashCode() {
        return this.redirectUrl.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("PaymentTestModeData(redirectUrl=").append(this.redirectUrl).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.redirectUrl);
    }
}
