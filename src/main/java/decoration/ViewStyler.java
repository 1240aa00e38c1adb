package decoration;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.ui.Edge;
import app.ui.InsetsMode;
import app.ui.SystemInsetsListener;

import java.util.Set;

/** Fits a view to the system bars: the next window insets it gets are applied to the given edges, once. */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void applyInsets(View view, Set<Edge> edges, InsetsMode mode) {
        // This replaces any insets listener the view already had.
        ViewCompat.setOnApplyWindowInsetsListener(view, new SystemInsetsListener(view, mode, edges));
        // Asks for a new insets pass, so the listener runs without waiting for the next layout
        // change.
        ViewCompat.requestApplyInsets(view);
    }
}
