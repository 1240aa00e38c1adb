/*
 * Exposes android.util.Log.d as a three-argument Kotlin function reference, so code taking a
 * Function3 of tag, message and throwable can log at debug level through INSTANCE.
 */
package app.dalnenor.utils;

import android.util.Log;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function3;

public final class LogDebugRef extends FunctionReferenceImpl implements Function3 {
    public static final LogDebugRef INSTANCE = new LogDebugRef();

    public LogDebugRef() {
        super(3, android.util.Log.class, "d", "d(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
    }

    @Override
    public final Object invoke(Object tag, Object message, Object throwable) {
        // The casts fail with ClassCastException on wrong argument types, and the boxed int from
        // Log.d is returned.
        return Log.d((String) tag, (String) message, (Throwable) throwable);
    }
}
