/*
 * Rebuilds a zzaq from a Parcel by walking its tagged fields. ParcelReader.validateHeader gives
 * the end offset, each header int picks a field, and the values gathered feed the zzaq
 * constructor. Ids 1 to 5 are strings, and ids 6 and 7 are zzap entries read with zzap.CREATOR.
 */
package app.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzap;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzaq;

import parcel.ParcelReader;

public final class PayloadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Any field missing from the parcel stays null in the result.
        zzap secondEntry = null;
        zzap firstEntry = null;
        String fifthText = null;
        String fourthText = null;
        String thirdText = null;
        String secondText = null;
        String firstText = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id, and a
            // repeated id overwrites the earlier value.
            switch ((char) header) {
                case 1:
                    firstText = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    secondText = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    thirdText = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    fourthText = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    fifthText = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    firstEntry = ParcelReader.readParcelable(parcel, header, zzap.CREATOR);
                    break;
                case 7:
                    secondEntry = ParcelReader.readParcelable(parcel, header, zzap.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so that the next read lands on the following header.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that the read position matches the end offset from the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzaq(firstText, secondText, thirdText, fourthText, fifthText, firstEntry, secondEntry);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaq[i];
    }
}
