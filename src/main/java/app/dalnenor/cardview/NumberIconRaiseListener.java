/*
 * When the animation this listener is attached to ends, slides the number image at index back to
 * translationY 0 over 100 ms, chaining that return move after the first animation.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardNumberView;

public final class NumberIconRaiseListener extends AnimatorListenerAdapter {
    public final MockCreditCardNumberView numberView;
    /**
     * Must be a valid index into digitViews, or get throws when the animation ends.
     */
    public final int index;

    public NumberIconRaiseListener(MockCreditCardNumberView view, int value) {
        numberView = view;
        index = value;
    }

    public void onAnimationEnd(Animator animator) {
        ((ImageView)numberView.digitViews.get(index))
                .animate()
                .setDuration(100L)
                .translationY(0.0f)
                .start();
    }
}
