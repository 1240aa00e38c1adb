package app.scan;

import di.ScanningResultRegistry;
import processing.ProcessingResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Unregisters the processor, schedules the scanner close, and passes the outcome back unchanged so callers
 * can chain it.
 */
public final class ScanCompleteHandler extends Lambda<Object> implements Function1<ProcessingResult, Object> {
    public final AppEventReceiver receiver;

    public ScanCompleteHandler(AppEventReceiver receiver) {
        super(1);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(ProcessingResult it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ScanningResultRegistry.INSTANCE.unregister("scan_event_processor");
        receiver.activityContext.getActivity().mainHandler.post(new ScanCloseRunnable(receiver));
        return it;
    }
}
