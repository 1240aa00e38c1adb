/*
 * Accessibility command that passes a fixed state int to the bottom sheet behavior when performed,
 * ignoring the view and arguments.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.ViewCommand;

public final class SheetClickListener implements ViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetClickListener(BottomSheetBehavior bottomSheetBehavior, int state) {
        behavior = bottomSheetBehavior;
        this.state = state;
    }

    @Override
    public final boolean perform(View view, ViewCommand.Arguments arguments) {
        behavior.D(state);
        // Returning true reports the command as handled.
        return true;
    }
}
