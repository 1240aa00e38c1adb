/*
 * Exposes android.util.Log.e as a three-argument Kotlin function reference, so code taking a
 * Function3 of tag, message and throwable can log errors through INSTANCE.
 */
package app.dalnenor.utils;

import android.util.Log;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function3;

public final class LogErrorRef extends FunctionReferenceImpl implements Function3 {
    public static final LogErrorRef INSTANCE = new LogErrorRef();

    public LogErrorRef() {
        super(3, android.util.Log.class, "e", "e(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
    }

    @Override
    public final Object invoke(Object tag, Object message, Object throwable) {
        // The casts fail with ClassCastException on wrong argument types, and the boxed int from
        // Log.e is returned.
        return Log.e((String) tag, (String) message, (Throwable) throwable);
    }
}
