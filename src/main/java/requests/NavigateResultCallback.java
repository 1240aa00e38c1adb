/*
 * Forwards each result of the activity's start-for-result launcher to LaunchRequest.deliver, which
 * takes the oldest pending ActivityLaunchRequest off the activity's list and then invokes its
 * callback with the ActivityResult.
 */
package requests;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import launcher.ActivityLaunchRequest;

/**
 * Result of the activity's start-for-result launcher: goes to the oldest pending ActivityLaunchRequest.
 */
public final class NavigateResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AppActivityBase activity;

    public NavigateResultCallback(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // If no ActivityLaunchRequest is pending, deliver finds no target and the result is
        // dropped.
        LaunchRequest.deliver(activity, ActivityLaunchRequest.class, result);
    }
}
