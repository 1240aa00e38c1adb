/*
 * Works opposite to the brand hide step: when an animation starts, it makes the brand icon and
 * both brand backgrounds visible, so they are drawn while they animate in and not only after it
 * ends.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

public final class BrandIconShowListener implements Animator.AnimatorListener {
    public final MockCreditCardView cardView;

    public BrandIconShowListener(MockCreditCardView view) {
        cardView = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        ImageView brandIconView = cardView.brandIconView;
        // All three views are shown together so front and back artwork stay consistent.
        brandIconView.setVisibility(View.VISIBLE);
        ImageView brandBgView = cardView.brandBgView;
        brandBgView.setVisibility(View.VISIBLE);
        ImageView backBrandBgView = cardView.backBrandBgView;
        backBrandBgView.setVisibility(View.VISIBLE);
    }
}
