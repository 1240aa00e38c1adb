package app.scan;

import app.bottombar.ActionRunnable;
import di.ScanningResultRegistry;
import scanning.ScanOutcome;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Unregisters the processor on every scan event, but only a scanned code posts the page's close to the main handler.
 */
public final class ScanFinishHandler extends Lambda<Object> implements Function1<ScanOutcome, Object> {
    public final AppEventReceiver receiver;

    public ScanFinishHandler(AppEventReceiver receiver) {
        super(1);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(ScanOutcome res) {
        Intrinsics.checkNotNullParameter(res, "res");
        ScanningResultRegistry.INSTANCE.unregister("scan_event_processor");
        if (res instanceof ScanOutcome.Scanned) {
            receiver.activityContext.getActivity().mainHandler.post(new ActionRunnable(receiver, 1));
        }
        return Unit.INSTANCE;
    }
}
