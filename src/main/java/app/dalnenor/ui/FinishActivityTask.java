/*
 * Runnable that only calls finish() on the held activity, so closing it can be handed to any API
 * that takes a Runnable.
 */
package app.dalnenor.ui;

import jp.alverex.androidapp.dalnenor.activity.internal.DalnenorWebProcessorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityTask implements Runnable {

    public final DalnenorWebProcessorActivity activity;

    public FinishActivityTask(DalnenorWebProcessorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
