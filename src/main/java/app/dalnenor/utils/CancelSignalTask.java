/*
 * Runnable that cancels the CancellationSignal captured at construction; LocationRequester posts
 * it with a delay so a pending location request is cancelled once the timeout elapses.
 */
package app.dalnenor.utils;

import android.os.CancellationSignal;

import app.lifecycle2.Intrinsics;

public final class CancelSignalTask implements Runnable {
  public final CancellationSignal cancellationSignal;

  public CancelSignalTask(CancellationSignal cancellationSignal) {
    this.cancellationSignal = cancellationSignal;
  }

  @Override
  public final void run() {
    CancellationSignal cancellationSignal2 = this.cancellationSignal;
    Intrinsics.checkParameterNotNull(cancellationSignal2, "$cancellationSignal");
    cancellationSignal2.cancel();
  }
}
