package app.scan;

import di.ScanAnalytics;
import ng.ScanOutcome;
import p6.Intrinsics;
import qi.Function1;
import ri.LambdaBase;

/**
 * Logs the event, schedules the scanner close, and passes the outcome back unchanged so callers
 * can chain it.
 */
public final class ScanCompleteHandler extends LambdaBase implements Function1<ScanOutcome, Object> {
    public final AppEventReceiver $this_handleScanEvent;

    public ScanCompleteHandler(AppEventReceiver $receiver) {
        super(1);
        $this_handleScanEvent = $receiver;
    }

    @Override
    public final Object invoke(ScanOutcome it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ScanAnalytics.INSTANCE.logEvent("scan_event_processor");
        $this_handleScanEvent.bridge.getActivity().mainHandler.post(new ScanCloseRunnable($this_handleScanEvent));
        return it;
    }
}
