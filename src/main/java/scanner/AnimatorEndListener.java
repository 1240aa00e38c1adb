package scanner;

import android.animation.Animator;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import p6.b_2;

/**
 * Keeps the scan animation looping. Each end starts it again while view.animating is set, so
 * clearing that flag stops the loop after the current run.
 */
public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final CameraScannerView view;

    @Override
    public final void onAnimationCancel(Animator animator) {
        b_2.p(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        b_2.p(animator, "animator");
        if (view.animating) {
            animator.start();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        b_2.p(animator, "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        b_2.p(animator, "animator");
    }

    public AnimatorEndListener(CameraScannerView view) {
        super();
        this.view = view;
    }
}
