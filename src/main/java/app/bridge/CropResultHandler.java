/*
 * Handles the result of the image-crop activity. It takes the crop result from the returned intent
 * and decodes the cropped image, downscaled toward the pending upload's maximum dimension. It then
 * JPEG-encodes the image and uploads it as a single multipart form part to the pending upload's
 * URL. Upload completion flows through UploadImageHandler and UploadImageCallback into
 * UploadResultCallback, which also receives an empty map when decoding fails. The handler's
 * pendingUpload must be set by the time the crop activity returns, or nothing is uploaded. When
 * there is no crop result or no content URI, image picking is finished on the handler instead.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;

import app.action.ImageUploadingInfo;
import app.network.ApiClient;
import requestbody.FormPart;
import requestbody.RequestBody;

import kotlin.collections.MapsKt;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.jvm.internal.Lambda;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import encoding.UrlEncoding;

import kotlin.collections.CollectionsKt;

public final class CropResultHandler extends Lambda implements Function1 {
    public final WebMessageHandler handler;

    public CropResultHandler(WebMessageHandler webMessageHandler) {
        super(1);
        this.handler = webMessageHandler;
    }

    @Override
    public final Object invoke(Object arg) {
        ActivityResult activityResult = (ActivityResult) arg;
        Intrinsics.checkNotNullParameter(activityResult, "res");
        Intent intent = activityResult.getData();
        Object outcome = null;
        Parcelable parcelableExtra;
        if (intent != null) {
            parcelableExtra = intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        } else {
            parcelableExtra = null;
        }
        // Any extra that is not a cropper ActivityResult, including one from a missing intent, is
        // treated as no result.
        CropImageView.CropResult cropResult = (CropImage.ActivityResult) (!(parcelableExtra instanceof CropImage.ActivityResult) ? null
                : parcelableExtra);
        if (cropResult != null) {
            Uri imageUri = cropResult.getUriContent();
            if (imageUri != null) {
                WebMessageHandler webMessageHandler = this.handler;
                ImageUploadingInfo imageUploadingInfo = webMessageHandler.pendingUpload;
                // Without a pending upload the cropped image is ignored, but outcome is still set
                // to the URI below, so finishPickingImage is not called.
                if (imageUploadingInfo != null) {
                    UploadResultCallback uploadResultCallback = new UploadResultCallback(imageUploadingInfo, webMessageHandler);
                    int maxSize = imageUploadingInfo.maxDimen;
                    Context context = webMessageHandler.getActivity();
                    Intrinsics.checkNotNullParameter(context, "context");
                    Bitmap bitmap = null;
                    try {
                        // First pass only reads the dimensions to pick a sample size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        try (InputStream bounds = context.getContentResolver().openInputStream(imageUri)) {
                            BitmapFactory.decodeStream(bounds, null, options);
                        }
                        int max = Math.max(options.outWidth, options.outHeight);
                        // With a 4000x3000 image and maxDimen 1024, the sample size is 4000/1024 =
                        // 3. With maxDimen 3000 the quotient 1 is raised to 2. A maxDimen below 1,
                        // or one not smaller than the longer side, decodes at full size (1).
                        // BitmapFactory may round the sample size down to a power of two.
                        options.inSampleSize = (1 <= maxSize && maxSize < max) ? Math.max(max / maxSize, 2) : 1;
                        options.inJustDecodeBounds = false;
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            options.inDither = true;
                        }
                        // The stream is opened a second time because the bounds pass has already
                        // read the first one.
                        try (InputStream pixels = context.getContentResolver().openInputStream(imageUri)) {
                            bitmap = BitmapFactory.decodeStream(pixels, null, options);
                        }
                    } catch (IOException e) {
                    }
                    String logTag = webMessageHandler.logTag;
                    Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                    // outcome holds the byte count only for the log line and is overwritten with
                    // the URI further down.
                    if (bitmap != null) {
                        outcome = bitmap.getByteCount();
                    }
                    Logger.log(logTag, Intrinsics.stringPlus("finishCroppingImage(): imageSize=", outcome), 0, false, 12);
                    if (bitmap == null) {
                        // A null bitmap, including one left null after an IOException, is still
                        // reported back, as an empty map.
                        uploadResultCallback.invoke(MapsKt.emptyMap());
                    } else {
                        String uri = imageUri.toString();
                        Intrinsics.checkNotNullExpressionValue(uri, "imageUri.toString()");
                        // The part name comes from the URL-encoded content URI, so different
                        // cropped files get different names.
                        String imageName = Intrinsics.stringPlus("selected_image_", UrlEncoding.encode(uri));
                        String uploadUrl = imageUploadingInfo.url;
                        UploadImageCallback uploadCallback = new UploadImageCallback(webMessageHandler, uploadResultCallback);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // At quality 100 the upload size depends only on the sample size chosen
                        // above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(byteArray, "outputStream.toByteArray()");
                        List parts = CollectionsKt.listOf(new FormPart(imageName, byteArray));
                        String details = "url=" + uploadUrl + ", imageName=" + imageName + ", image.dimen=" + bitmap.getWidth() + 'x' + bitmap.getHeight();
                        String logTag2 = webMessageHandler.logTag;
                        Intrinsics.checkNotNullExpressionValue(logTag2, "logTag");
                        Logger.log(logTag2, Intrinsics.stringPlus("uploadImage(): ", details), 0, false, 12);
                        ApiClient.upload(uploadUrl, new RequestBody.Multipart(parts), new UploadImageHandler(webMessageHandler, uploadCallback));
                    }
                }
                outcome = imageUri;
            }
        }
        // outcome stays null only when there was no crop result or the result had no content URI.
        if (outcome == null) {
            ImagePickerKt.finishPickingImage(this.handler);
        }
        return Unit.INSTANCE;
    }
}
