/*
 * Lazy initializer for URLEventCallbackCenter's handler: it starts the center's handler thread if
 * that thread is not yet running and returns a Handler bound to the thread's looper.
 */
package url.event;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HandlerProvider extends Lambda<Handler> implements Function0<Handler> {
    public static final HandlerProvider INSTANCE = new HandlerProvider();

    public HandlerProvider() {
        super(0);
    }

    @Override
    // kotlin.jvm.functions.Function0
    public final Handler invoke() {
        HandlerThread handlerThread = URLEventCallbackCenter.handlerThread;
        // Starting a HandlerThread a second time throws, hence the isAlive check.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        return new Handler(handlerThread.getLooper());
    }
}
