// Stand-in for CanHub Android-Image-Cropper's CropImageActivity (see CropImageOptions for why). It shows nothing: it
// crops the source picture of its "CROP_IMAGE_EXTRA_BUNDLE" to the options' crop window (the whole picture when none is
// set), saves the crop as a JPEG in the cache folder and finishes with RESULT_OK and a CropImage.ActivityResult under
// "CROP_IMAGE_EXTRA_RESULT"; a picture it cannot read gives RESULT_CANCELED.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = extras.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        CropImageOptions options = extras.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        setResult(RESULT_CANCELED);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture != null) {
                Rect window = new Rect(0, 0, picture.getWidth(), picture.getHeight());
                if (options.initialCropWindowRectangle != null && !window.intersect(options.initialCropWindowRectangle)) {
                    window.setEmpty();
                }
                if (!window.isEmpty()) {
                    Bitmap cropped = Bitmap.createBitmap(picture, window.left, window.top, window.width(), window.height());
                    File file = File.createTempFile("cropped", ".jpg", getCacheDir());
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Always JPEG at quality 90, the library's defaults; the real activity
                        // takes both from its options.
                        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                            new CropImage.ActivityResult(Uri.fromFile(file))));
                }
            }
        } catch (IOException | SecurityException e) {
            // RESULT_CANCELED stands
        }
        finish();
    }
}
