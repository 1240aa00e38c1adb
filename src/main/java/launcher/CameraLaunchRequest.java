package launcher;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import requests.LaunchRequest;

/**
 * Takes a picture into the given Uri; the callback gets whether the picture was saved.
 */
public final class CameraLaunchRequest extends LaunchRequest<Uri, Boolean> {
    /**
     * TakePictureResultCallback hands the saved flag to the oldest pending request of this class.
     */
    public CameraLaunchRequest(Uri input, Function1<? super Boolean, Unit> callback) {
        super(input, callback);
    }
}
