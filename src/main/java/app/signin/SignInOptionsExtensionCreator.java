/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel that holds an object of tagged
 * fields. The end position returned by validateObjectHeader bounds the loop, and each pass reads
 * one field header and dispatches on its id to collect the version code, extension type and
 * bundle. ensureAtEnd then checks the end position once the loop stops.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import parcel.ParcelReader;

public final class SignInOptionsExtensionCreator implements Parcelable.Creator<GoogleSignInOptionsExtensionParcelable> {
    @Override
    public final GoogleSignInOptionsExtensionParcelable createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: zero for both ints and null for the
        // bundle.
        int extensionType = 0;
        Bundle bundle = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    extensionType = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                // Unknown ids are skipped instead of rejected, so a parcel with extra fields still
                // decodes.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInOptionsExtensionParcelable(versionCode, extensionType, bundle);
    }

    @Override
    public final GoogleSignInOptionsExtensionParcelable[] newArray(int size) {
        // Array factory required by Parcelable.Creator; every slot starts as null.
        return new GoogleSignInOptionsExtensionParcelable[size];
    }
}
