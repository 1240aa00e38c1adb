package scanflow;

import kotlin.jvm.functions.Function1;

import processing.ProcessingResult;

import scanning.ResultProcessor;
import scanning.ScanOutcome;

/**
 * The scan processor that routes a scanned text ("RoutableScanningResultProcessor" in the callers' logs): a text the
 * filter accepts goes to the router and gives Continue, so the scanner keeps its processor for the next code; any other
 * gives Retry; the mapper then turns that result into the answer. A cancel gives Continue and reaches neither.
 */
public final class RoutingScanProcessor implements ResultProcessor {
    private final Function1<? super String, ?> filter;
    private final Function1<? super String, ?> router;
    private final Function1<? super ProcessingResult, ?> mapper;

    public RoutingScanProcessor(Function1<? super String, ?> filter, Function1<? super String, ?> router,
                                Function1<? super ProcessingResult, ?> mapper) {
        this.filter = filter;
        this.router = router;
        this.mapper = mapper;
    }

    @Override
    public ProcessingResult process(ScanOutcome outcome) {
        if (!(outcome instanceof ScanOutcome.Scanned)) {
            return ProcessingResult.Continue.INSTANCE;
        }
        String content = ((ScanOutcome.Scanned) outcome).getContent();
        ProcessingResult result;
        // Only Boolean TRUE accepts. A false, null or non-Boolean return from the filter counts as
        // a rejection.
        if (Boolean.TRUE.equals(filter.invoke(content))) {
            router.invoke(content);
            result = ProcessingResult.Continue.INSTANCE;
        } else {
            // A rejected text pauses the scanner for 1000 ms before it tries again.
            result = new ProcessingResult.Retry(1000L);
        }
        // The mapper has to return a ProcessingResult, or this cast throws ClassCastException.
        return (ProcessingResult) mapper.invoke(result);
    }
}
