package di

import scanning.ResultProcessor

/** The scan processors by key: a page registers one, the scanner page looks it up by the key it was given. */
object ScanningResultRegistry {
    @JvmField
    val lock = Any()

    /**
     * Any other access to processors must also hold lock.
     */
    @JvmField
    val processors = HashMap<String, ResultProcessor>()

    fun register(processor: ResultProcessor, id: String) {
        // Registering a second processor under the same key replaces the first.
        synchronized(lock) { processors[id] = processor }
    }

    fun unregister(id: String) {
        synchronized(lock) { processors.remove(id) }
    }
}
