package app.bridge;

import app.action.ImageUploadingInfo;
import kotlin.Unit;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Delivers the picker result to the pending upload's notifier, then clears the host's pending
 * upload.
 */
public final class UploadResultCallback extends Lambda implements Function1 {

    public final ImageUploadingInfo pending;
    public final WebMessageHandler host;

    public UploadResultCallback(ImageUploadingInfo pending, WebMessageHandler host) {
        super(1);
        this.pending = pending;
        this.host = host;
    }

    @Override
    public final Object invoke(Object arg) {
        Map result = (Map) arg;
        Intrinsics.checkNotNullParameter(result, "result");
        pending.notifier.invoke(result);
        // The pendingUpload is cleared after notifying, so a later dismiss does not send a second,
        // empty result.
        host.pendingUpload = null;
        return Unit.INSTANCE;
    }
}
