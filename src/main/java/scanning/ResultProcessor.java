package scanning;

import processing.ProcessingResult;

/** A processor that a scanner page finds in di.ScanningResultRegistry under its key. */
public interface ResultProcessor {
    /**
     * This is called with Cancelled too, not only with scanned text.
     */
    ProcessingResult process(ScanOutcome outcome);
}
