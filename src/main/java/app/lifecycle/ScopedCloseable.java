/*
 * Closeable whose close is bound to ON_DESTROY, so once it is added as a lifecycle observer it
 * closes when the lifecycle is destroyed.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

public interface ScopedCloseable extends LifecycleObserver, Closeable {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
