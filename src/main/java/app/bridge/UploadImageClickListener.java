package app.bridge;

import android.content.DialogInterface;

import app.action.ImageUploadingInfo;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * Handles the upload source choice. It records the pending upload first, so the dismiss listener
 * can tell a choice was made.
 */
public final class UploadImageClickListener implements DialogInterface.OnClickListener {

    public final WebMessageHandler host;
    public final String uploadingUrl;
    public final int requestCode;
    public final Function1 resultNotifier;
    public final AppActivityBase context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebMessageHandler $this$handleUploadImageEvent = host;
        String uploadingUrl = this.uploadingUrl;
        int requestCode = this.requestCode;
        Function1 resultNotifier = this.resultNotifier;
        AppActivityBase parentActivity = context;
        Intrinsics.checkNotNullParameter($this$handleUploadImageEvent, "$this_handleUploadImageEvent");
        Intrinsics.checkNotNullParameter(uploadingUrl, "$uploadingUrl");
        Intrinsics.checkNotNullParameter(resultNotifier, "$resultNotifier");
        Intrinsics.checkNotNullParameter(parentActivity, "$context");

        // This must be set before the dismiss callback runs. Otherwise the dismiss listener
        // reports an empty result.
        $this$handleUploadImageEvent.listener = new ImageUploadingInfo(uploadingUrl, requestCode, resultNotifier);

        // 0 picks from the gallery, 1 takes a photo with the camera
        switch (which) {
            case 0:
                ImagePickerKt.startGalleryPick($this$handleUploadImageEvent);
                return;
            case 1:
                ImagePickerKt.startCamera($this$handleUploadImageEvent, parentActivity);
                return;
        }
    }

    public UploadImageClickListener(WebMessageHandler host, String uploadingUrl, int requestCode, Function1 resultNotifier, AppActivityBase context) {
        this.host = host;
        this.uploadingUrl = uploadingUrl;
        this.requestCode = requestCode;
        this.resultNotifier = resultNotifier;
        this.context = context;
    }
}
