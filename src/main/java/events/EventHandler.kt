package events

import scopes.ScopeTarget

/**
 * A receiver of router events. handle reports whether it took the event and whether its result comes later
 * through feedback; canHandle runs handle with a feedback that drops the result.
 */
interface EventHandler : ScopeTarget {
    val id: Any

    fun handle(event: EventData, feedback: (Map<String, Any>) -> Unit): EventResult

    /**
     * handle really runs, so its side effects happen; only the result is dropped.
     */
    fun canHandle(event: EventData): Boolean = handle(event) {}.handled
}
