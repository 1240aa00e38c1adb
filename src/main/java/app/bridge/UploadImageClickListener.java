/*
 * Handles the choice made in the image source dialog. On click it stores the upload request, made
 * of target url, maximum dimension and result notifier, as the handler's pendingUpload. It then
 * starts the gallery picker or the camera. The stored request later receives the upload result.
 * While pendingUpload is set, the dismiss listener does not send an empty reply.
 */
package app.bridge;

import android.content.DialogInterface;

import app.action.ImageUploadingInfo;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class UploadImageClickListener implements DialogInterface.OnClickListener {

    public final WebMessageHandler host;
    public final String uploadingUrl;
    public final int maxDimen;
    public final Function1 resultNotifier;
    public final AppActivityBase context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebMessageHandler handler = host;
        String uploadingUrl = this.uploadingUrl;
        int maxDimen = this.maxDimen;
        Function1 resultNotifier = this.resultNotifier;
        AppActivityBase parentActivity = context;
        // These null checks run before pendingUpload is set, so a null field throws without
        // leaving a half-stored request.
        Intrinsics.checkNotNullParameter(handler, "$this_handleUploadImageEvent");
        Intrinsics.checkNotNullParameter(uploadingUrl, "$uploadingUrl");
        Intrinsics.checkNotNullParameter(resultNotifier, "$resultNotifier");
        Intrinsics.checkNotNullParameter(parentActivity, "$context");

        // pendingUpload is set for any button index, including values other than 0 and 1, which
        // start nothing.
        handler.pendingUpload = new ImageUploadingInfo(uploadingUrl, maxDimen, resultNotifier);

        // 0 picks from the gallery, 1 takes a photo with the camera
        switch (which) {
            case 0:
                ImagePickerKt.startGalleryPick(handler);
                return;
            case 1:
                ImagePickerKt.startCamera(handler, parentActivity);
                return;
        }
    }

    public UploadImageClickListener(WebMessageHandler host, String uploadingUrl, int maxDimen, Function1 resultNotifier, AppActivityBase context) {
        this.host = host;
        this.uploadingUrl = uploadingUrl;
        this.maxDimen = maxDimen;
        this.resultNotifier = resultNotifier;
        this.context = context;
    }
}
