// Stand-in for CanHub Android-Image-Cropper's CropImage (see CropImageOptions for why): the ActivityResult that
// CropImageActivity returns under "CROP_IMAGE_EXTRA_RESULT".
package com.canhub.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    private CropImage() {
    }

    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        /**
         * Holds only the cropped Uri; the library's result also carries the original Uri, an
         * error, the crop rectangle, rotation and sample size.
         */
        public ActivityResult(Uri uriContent) {
            super(uriContent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getUriContent(), flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
