package scanner;

import android.animation.AnimatorSet;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Runs one deferred action picked by kind. Kind 0 restarts the scan animation on a
 * CameraScannerView; nothing creates another kind.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CameraScannerView view2 = (CameraScannerView) this.target;
                KProperty<Object>[] properties = CameraScannerView.promptDelegates;
                Intrinsics.checkNotNullParameter(view2, "this$0");
                AnimatorSet animator = view2.scanAnimator;
                // The animator may not be built yet, in which case nothing happens.
                if (animator != null) {
                    animator.start();
                    return;
                }
                return;
            }
        }
    }

    public DeferredAction(Object var, int kind) {
        this.kind = kind;
        this.target = var;
    }
}
