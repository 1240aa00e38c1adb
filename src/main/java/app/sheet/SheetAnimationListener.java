/*
 * Passes each animation frame's value to the ShapeBackground read from the bottom sheet behavior
 * as its interpolation, and does nothing when that background is null.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapeBackground;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator produces Float values, as a float-valued ValueAnimator
        // does; other value types would throw ClassCastException.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        ShapeBackground background = behavior.h;
        if (background != null) {
            background.setInterpolation(floatValue);
        }
    }
}
