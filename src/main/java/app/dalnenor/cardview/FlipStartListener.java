/*
 * Sets the card view's flipping flag to true, but does so in onAnimationEnd, so the flag goes up
 * only after the attached animation finishes, not when it begins.
 */
package app.dalnenor.cardview;

import android.animation.Animator;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class FlipStartListener implements Animator.AnimatorListener {
    public final MockCreditCardView cardView;

    public FlipStartListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        cardView.flipping = true;
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
