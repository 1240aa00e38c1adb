package launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import requests.LaunchRequest;

/**
 * Starts an Intent for a result; the ActivityResult goes to the callback.
 */
public final class ActivityLaunchRequest extends LaunchRequest<Intent, ActivityResult> {
    /**
     * NavigateResultCallback hands the ActivityResult to the oldest pending request of this class.
     */
    public ActivityLaunchRequest(Intent input, Function1<? super ActivityResult, Unit> callback) {
        super(input, callback);
    }
}
