/*
 * When run, closes the current page of the receiver's activity, passing null to closeCurrentPage.
 * ScanCompleteHandler posts it to the activity's main handler.
 */
package app.scan;

import kotlin.jvm.internal.Intrinsics;

public final class ScanCloseRunnable implements Runnable {
    public final AppEventReceiver receiver;

    public ScanCloseRunnable(AppEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(receiver, "$this_handleScanEvent");
        receiver.activityContext.getActivity().closeCurrentPage(null);
    }
}
