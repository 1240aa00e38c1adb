// Stand-in for CanHub Android-Image-Cropper's CropImageView (see CropImageOptions for why): only its CropResult, the
// cropped picture's Uri.
package com.canhub.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    public static class CropResult {
        private final Uri uriContent;

        public CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }
    }
}
