package requests;

import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import launcher.CameraLaunchRequest;

/**
 * Result of the activity's take-picture launcher (whether a picture was saved to the Uri): goes to
 * the oldest pending CameraLaunchRequest.
 */
public final class TakePictureResultCallback implements ActivityResultCallback<Boolean> {
    public final AppActivityBase activity;

    public TakePictureResultCallback(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean result) {
        // With no pending CameraLaunchRequest the saved flag is dropped. Requests of other classes
        // stay in place.
        LaunchRequest.deliver(activity, CameraLaunchRequest.class, result);
    }
}
