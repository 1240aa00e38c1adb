/*
 * Builds ResourceManager.handler on first use: starts the shared handler thread and returns a
 * Handler on its looper. It must run at most once, since a thread can be started only once.
 */
package app.uiconfig;

import android.os.Handler;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ResourceHandlerFactory extends Lambda implements Function0 {
    public static final ResourceHandlerFactory INSTANCE = new ResourceHandlerFactory();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ResourceManager.handlerThread.start();
        return new Handler(ResourceManager.handlerThread.getLooper());
    }

    public ResourceHandlerFactory() {
        super(0);
    }
}
