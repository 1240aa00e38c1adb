/*
 * Hides the card's brand artwork when an animation ends: the brand icon, the front brand
 * background and the back brand background become invisible together, so neither face keeps brand
 * artwork the other has lost.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class BrandIconHideListener implements Animator.AnimatorListener {
    public final MockCreditCardView cardView;

    public BrandIconHideListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        ImageView brandIconView = cardView.brandIconView;
        // INVISIBLE rather than GONE keeps each view's layout space, so the rest of the card does
        // not shift.
        brandIconView.setVisibility(View.INVISIBLE);
        ImageView brandBgView = cardView.brandBgView;
        brandBgView.setVisibility(View.INVISIBLE);
        ImageView backBrandBgView = cardView.backBrandBgView;
        backBrandBgView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
