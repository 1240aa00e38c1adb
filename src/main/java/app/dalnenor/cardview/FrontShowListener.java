/*
 * Makes the card's front face visible as soon as an animation starts, so the front is drawn while
 * it animates rather than appearing only at the end; onAnimationStart is the only callback with
 * any effect.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.view.View;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class FrontShowListener implements Animator.AnimatorListener {
    /**
     * The card whose front view is changed, fixed by the constructor.
     */
    public final MockCreditCardView cardView;

    public FrontShowListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        View frontView = cardView.front;
        frontView.setVisibility(View.VISIBLE);
    }
}
