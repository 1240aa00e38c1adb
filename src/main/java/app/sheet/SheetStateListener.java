/*
 * Holds a bottom sheet behavior and an expanded flag for a listener of type o_2.b_2; it declares
 * no methods of its own.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.o_2;

public final class SheetStateListener implements o_2.b_2 {
    public final BottomSheetBehavior behavior;
    public final boolean expanded;

    public SheetStateListener(BottomSheetBehavior bottomSheetBehavior, boolean expanded) {
        behavior = bottomSheetBehavior;
        this.expanded = expanded;
    }
}
