/*
 * Sends an empty result to the web caller when the image source dialog closes without a picker
 * having been started, so a cancelled request still gets a reply.
 */
package app.bridge;

import android.content.DialogInterface;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class UploadImageDismissListener implements DialogInterface.OnDismissListener {

    public final WebMessageHandler host;
    public final Function1 resultNotifier;

    public UploadImageDismissListener(WebMessageHandler host, Function1 resultNotifier) {
        this.host = host;
        this.resultNotifier = resultNotifier;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WebMessageHandler handler = host;
        Function1 resultNotifier = this.resultNotifier;
        Intrinsics.checkNotNullParameter(handler, "$this_handleUploadImageEvent");
        Intrinsics.checkNotNullParameter(resultNotifier, "$resultNotifier");
        // A non-null pendingUpload means a picker was launched. Its result is then delivered by
        // UploadResultCallback instead.
        if (handler.pendingUpload == null) {
            // An empty map, not null, is sent, which matches what the upload callback sends for a
            // null response.
            resultNotifier.invoke(MapsKt.emptyMap());
        }
    }
}
