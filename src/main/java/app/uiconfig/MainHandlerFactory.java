package app.uiconfig;

import android.os.Handler;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Builds a Handler on ResourceManager's background thread, not the main thread.
 */
public final class MainHandlerFactory extends Lambda implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // start() must run before getLooper(). Calling it a second time would throw
        // IllegalThreadStateException.
        ResourceManager.handlerThread.start();
        Handler handler = new Handler(ResourceManager.handlerThread.getLooper());
        return handler;
    }

    public MainHandlerFactory() {
        super(0);
    }
}
