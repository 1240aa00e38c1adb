package scanning

/** What a scanner page reports to its registered processor: a scanned text, or that the user left. */
sealed class ScanOutcome {
    /**
     * As a data class, two outcomes with the same text are equal.
     */
    data class Scanned(val content: String) : ScanOutcome()

    object Cancelled : ScanOutcome()
}
