package app.scan;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the scanner on the activity; posted so it runs on the main handler.
 */
public final class ScanCloseRunnable implements Runnable {
    public final AppEventReceiver $this_handleScanEvent;

    public ScanCloseRunnable(AppEventReceiver $receiver) {
        $this_handleScanEvent = $receiver;
    }

    @Override
    public final void run() {
        AppEventReceiver appEventReceiver = $this_handleScanEvent;
        String str = "$this_handleScanEvent";
        Intrinsics.checkNotNullParameter(appEventReceiver, str);
        appEventReceiver.activityContext.getActivity().closeCurrentPage(null);
    }
}
