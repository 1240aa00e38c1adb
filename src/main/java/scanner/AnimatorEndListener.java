package scanner;

import android.animation.Animator;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the scan animation looping. Each end starts it again while view.isIdle is set, so
 * clearing that flag stops the loop after the current run.
 */
public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final CameraScannerView view;

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        if (view.isIdle) {
            animator.start();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public AnimatorEndListener(CameraScannerView view) {
        super();
        this.view = view;
    }
}
