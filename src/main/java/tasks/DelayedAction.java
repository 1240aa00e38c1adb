package tasks;

import android.os.CancellationSignal;

import app.network.LocationUpdate;

import kotlin.coroutines.Continuation;

/**
 * The timeout of a location request on API 30 and later: cancels the request and resumes it with Cancelled, unless a
 * fix resumed it first.
 */
public final class DelayedAction implements Runnable {
    public final CancellationSignal signal;
    public final Continuation continuation;

    public DelayedAction(CancellationSignal signal, Continuation continuation) {
        this.signal = signal;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        // The request is cancelled even when a fix has already resumed the continuation.
        signal.cancel();
        try {
            continuation.resumeWith(LocationUpdate.Cancelled.INSTANCE);
        } catch (IllegalStateException alreadyResumed) {
            // A fix came first.
        }
    }
}
