package io.oneqr.android.app.smartcooler;

import jp.alverex.oneqr.app.core.OneQRApplication;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The program's Application as the tests run it (robolectric.properties): the program's start, then it waits for the
 * config load the start set going, so that each test begins after the load has set the route prefix and rules.
 */
public class TestOneQRApplication extends OneQRApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> configLoad.join(cont));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
