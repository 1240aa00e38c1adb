/*
 * Turns a scan outcome into a status map, passes it to the feedback function, then hands the
 * original outcome to the result consumer and reports Done. Only Scanned and Cancelled are
 * handled; any other outcome throws NoWhenBranchMatchedException before either consumer runs.
 */
package app.scan;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import scanning.ScanOutcome;
import scanning.ResultProcessor;
import kotlin.collections.MapsKt;
import processing.ProcessingResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class ScanFeedbackSender implements ResultProcessor {
    public final Function1<Map<String, ? extends Object>, Unit> feedbackConsumer;
    public final Function1<ScanOutcome, Unit> resultConsumer;

    public ScanFeedbackSender(Function1<? super Map<String, ? extends Object>, Unit> feedback, Function1<? super ScanOutcome, ?> resultConsumer) {
        Intrinsics.checkNotNullParameter(feedback, "feedback");
        // Unchecked casts narrow the wildcard function types so they can be invoked directly. Only
        // feedback is null-checked here.
        this.feedbackConsumer = (Function1<Map<String, ? extends Object>, Unit>) feedback;
        this.resultConsumer = (Function1<ScanOutcome, Unit>) resultConsumer;
    }

    @Override
    public final ProcessingResult process(ScanOutcome res) {
        Map feedback;
        if (res instanceof ScanOutcome.Scanned) {
            // Scanned gives status 0 with the scanned code; Cancelled gives status 1 with an empty
            // code.
            feedback = MapsKt.mapOf(new Pair[]{new Pair<>("status", 0), new Pair<>("code", ((ScanOutcome.Scanned) res).getContent())});
        } else if (res instanceof ScanOutcome.Cancelled) {
            feedback = MapsKt.mapOf(new Pair[]{new Pair<>("status", 1), new Pair<>("code", "")});
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Feedback goes first, then the outcome. An exception from feedback skips the result
        // consumer and the Done return.
        this.feedbackConsumer.invoke(feedback);
        this.resultConsumer.invoke(res);
        return ProcessingResult.Done.INSTANCE;
    }
}
