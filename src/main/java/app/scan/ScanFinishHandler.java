package app.scan;

import app.bottombar.ActionRunnable;
import di.ScanAnalytics;
import di.ScanEvent;
import gi.Unit;
import p6.Intrinsics;
import qi.Function1;
import ri.LambdaBase;

/**
 * Logs every scan event, but only failures post the action back to the main handler.
 */
public final class ScanFinishHandler extends LambdaBase implements Function1<ScanEvent, Object> {
    public final AppEventReceiver $this_handleScanEvent;

    public ScanFinishHandler(AppEventReceiver $receiver) {
        super(1);
        $this_handleScanEvent = $receiver;
    }

    @Override
    public final Object invoke(ScanEvent res) {
        Intrinsics.checkNotNullParameter(res, "res");
        ScanAnalytics.INSTANCE.logEvent("scan_event_processor");
        if (res instanceof ScanEvent.Failure) {
            $this_handleScanEvent.bridge.getActivity().mainHandler.post(new ActionRunnable($this_handleScanEvent, 1));
        }
        return Unit.INSTANCE;
    }
}
