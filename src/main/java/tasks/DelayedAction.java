package tasks;

import android.os.CancellationSignal;

import app.network.LocationUpdate;

import kotlin.coroutines.Continuation;

/**
 * The timeout of a location request on API 30 and later: cancels the request and resumes it with Cancelled, unless a
 * fix resumed it first. kind is the number R8 gave this lambda; it is the only one.
 */
public final class DelayedAction implements Runnable {
    public final CancellationSignal signal;
    public final Continuation continuation;
    public final int kind;

    public DelayedAction(CancellationSignal signal, Continuation continuation, int kind) {
        this.signal = signal;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        signal.cancel();
        try {
            continuation.resumeWith(LocationUpdate.Cancelled.INSTANCE);
        } catch (IllegalStateException alreadyResumed) {
            // A fix came first.
        }
    }
}
