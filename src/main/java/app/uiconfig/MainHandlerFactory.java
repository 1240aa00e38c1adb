package app.uiconfig;

import android.os.Handler;

import app.reflect.LambdaBase;

import functions.Function0;

/**
 * Builds a Handler on ResourceManager's background thread, not the main thread.
 */
public final class MainHandlerFactory extends LambdaBase implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override // functions.Function0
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
