// Stand-in for CanHub Android-Image-Cropper's CropImageOptions (Maven Central serves the library only as
// com.vanniktech:android-image-cropper 4.5.0 and later, which needs AndroidX appcompat 1.5.1 / core 1.9 / activity 1.6,
// newer than this build's). Holds the crop window the user settles on: initialCropWindowRectangle, null for the whole
// picture.
package com.canhub.cropper;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public Rect initialCropWindowRectangle;

    public CropImageOptions() {
    }

    public void validate() {
        // Checks the crop window only; the library's validate also checks other options, such as
        // zoom.
        if (initialCropWindowRectangle != null && initialCropWindowRectangle.isEmpty()) {
            throw new IllegalArgumentException("Cannot set an empty crop window.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(initialCropWindowRectangle, flags);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
