package events

/**
 * The side that sends router events (a web page, a fragment): receivers are bound to its senderId, and feedback,
 * when not null, gets each event's merged receiver results as (event name, result map).
 */
interface EventSender {
    val senderId: Any
    /**
     * When this is null, events are still routed but their results reach no one.
     */
    val feedback: ((String, Map<String, @JvmWildcard Any>) -> Unit)?
}
