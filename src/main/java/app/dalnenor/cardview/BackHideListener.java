/*
 * Hides the card's back face once an animation finishes by setting its back view invisible in
 * onAnimationEnd, so the back stays on screen for the whole animation; the other callbacks do
 * nothing.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.view.View;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class BackHideListener implements Animator.AnimatorListener {
    /**
     * The card whose back view is changed, fixed by the constructor.
     */
    public final MockCreditCardView cardView;

    public BackHideListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        View backView = cardView.back;
        backView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
