package scopes

/** Who gets a routed event. */
sealed class DispatchScope {
    /** Only the given receiver. */
    data class Targeted<T : ScopeTarget>(@JvmField val target: T) : DispatchScope()

    /** The receivers bound to the sender, newest first, until one handles it (the default). */
    data object BoundReceivers : DispatchScope()

    /** Every bound receiver of every sender. */
    data object Broadcast : DispatchScope()
}
