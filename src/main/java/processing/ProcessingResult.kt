package processing

/** What the scanned-content processor answers: keep scanning, pause delayMillis and scan again, or stop. */
sealed class ProcessingResult {
    object Continue : ProcessingResult()

    /**
     * The value is in milliseconds. RoutingScanProcessor uses 1000 for a rejected text.
     */
    class Retry(@JvmField val delayMillis: Long) : ProcessingResult()

    object Done : ProcessingResult()
}
