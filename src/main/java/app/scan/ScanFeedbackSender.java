package app.scan;

import gi.NoWhenBranchMatchedException;
import gi.Pair;
import gi.Unit;
import di.ScanEvent;
import di.ScanEventListener;
import hi.MapUtils;
import ng.ScanOutcome;
import p6.Intrinsics;
import qi.Function1;

import java.util.Map;

/**
 * Reports each scan event as a status/code map, then forwards the raw event to the result
 * consumer.
 */
public final class ScanFeedbackSender implements ScanEventListener {
    public final Function1<Map<String, ? extends Object>, Unit> feedbackConsumer;
    public final Function1<ScanEvent, Unit> resultConsumer;

    /**
     * Only feedback is null-checked; a null resultConsumer fails later, on the first event.
     */
    public ScanFeedbackSender(Function1<? super Map<String, ? extends Object>, Unit> feedback, Function1<? super ScanEvent, Unit> resultConsumer) {
        Intrinsics.checkNotNullParameter(feedback, "feedback");
        this.feedbackConsumer = (Function1<Map<String, ? extends Object>, Unit>) feedback;
        this.resultConsumer = (Function1<ScanEvent, Unit>) resultConsumer;
    }

    @Override
    public final ScanOutcome onScanEvent(ScanEvent res) {
        Map feedback;
        if (res instanceof ScanEvent.Failure) {
            // Failure gives status 0 with the failure code; Success gives status 1 with an empty
            // code.
            feedback = MapUtils.mapOf(new Pair[]{new Pair<>("status", 0), new Pair<>("code", ((ScanEvent.Failure) res).code)});
        } else if (res instanceof ScanEvent.Success) {
            feedback = MapUtils.mapOf(new Pair[]{new Pair<>("status", 1), new Pair<>("code", "")});
        } else {
            // A null event, or any other subtype, throws instead of sending feedback.
            throw new NoWhenBranchMatchedException();
        }
        this.feedbackConsumer.invoke(feedback);
        this.resultConsumer.invoke(res);
        // Always reports the event as consumed.
        return ScanOutcome.Consumed.INSTANCE;
    }
}
