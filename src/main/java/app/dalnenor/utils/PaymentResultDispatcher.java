/*
 * Routes a payment result to the callback registered under its payment id. registerHandler stores
 * the callback, and dispatchResult removes it under the same lock and posts it to the main thread
 * after 100 ms. Because removal happens on dispatch, a registered callback runs at most once per
 * registration.
 */
package app.dalnenor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import jp.alverex.androidapp.dalnenor.DalnenorResult;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentResultDispatcher {
    public static final PaymentResultDispatcher INSTANCE = new PaymentResultDispatcher();
    /**
     * Maps payment id to result callback, and both methods touch it only inside
     * synchronized(this).
     */
    public static LinkedHashMap pendingHandlers = new LinkedHashMap();

    public final void dispatchResult(final DalnenorResult result, String paymentId) {
        Function1 handler;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(paymentId, "paymentId");
        synchronized (this) {
            handler = (Function1) pendingHandlers.remove(paymentId);
        }
        // The handler is taken before posting, so one registered during the 100 ms delay is kept
        // for a later dispatch, and with no handler the runnable does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (handler != null) {
                    handler.invoke(result);
                }
            }
        }, 100L);
    }

    public final void registerHandler(Function1<? super DalnenorResult, ?> resultHandler, String paymentId) {
        Intrinsics.checkNotNullParameter(resultHandler, "resultHandler");
        Intrinsics.checkNotNullParameter(paymentId, "paymentId");
        synchronized (this) {
            // Re-registering the same callback leaves the map unchanged, while a different one
            // replaces the earlier one for that id.
            if (!Intrinsics.areEqual(pendingHandlers.get(paymentId), resultHandler)) {
                pendingHandlers.put(paymentId, resultHandler);
            }
        }
    }
}
