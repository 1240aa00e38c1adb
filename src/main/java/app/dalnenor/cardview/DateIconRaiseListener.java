/*
 * When the animation this listener is attached to ends, slides the date image at index back to
 * translationY 0 over 100 ms, chaining that return move after the first animation.
 */
package app.dalnenor.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardDateView;

public final class DateIconRaiseListener extends AnimatorListenerAdapter {
    public final MockCreditCardDateView dateView;
    /**
     * Must be a valid index into dateViews, or get throws.
     */
    public final int index;

    public DateIconRaiseListener(MockCreditCardDateView view, int value) {
        dateView = view;
        index = value;
    }

    public void onAnimationEnd(Animator animator) {
        ((ImageView)dateView.dateViews.get(index))
                .animate()
                .setDuration(100L)
                .translationY(0.0f)
                .start();
    }
}
