package events;

/** A receiver's answer: whether it handled the event, and whether its result is still to come through feedback. */
public final class EventResult {
    public final boolean handled;
    public final boolean callbackPending;

    /**
     * A receiver that answers now returns (true, false); one that answers later returns (true,
     * true).
     */
    public EventResult(boolean handled, boolean callbackPending) {
        this.handled = handled;
        this.callbackPending = callbackPending;
    }
}
