/*
 * Hides the card's front face once an animation finishes by setting its front view invisible in
 * onAnimationEnd, so the front stays on screen for the whole animation; the other callbacks do
 * nothing.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.view.View;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class FrontHideListener implements Animator.AnimatorListener {
    /**
     * The card whose front view is changed, fixed by the constructor.
     */
    public final MockCreditCardView cardView;

    public FrontHideListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        View frontView = cardView.front;
        frontView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
