/*
 * Clears the card view's flipping flag when the animation ends, marking the flip as over.
 */
package app.dalnenor.cardview;

import android.animation.Animator;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class FlipFinishListener implements Animator.AnimatorListener {
    public final MockCreditCardView cardView;

    public FlipFinishListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Android's Animator reports a cancel with onAnimationEnd too, so the flag is also cleared
        // for a cancelled flip.
        cardView.flipping = false;
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
