/*
 * Applies system bar insets to a target view on the first insets dispatch, then removes itself
 * from the view it was set on. Inclusive mode turns the inset of each selected edge into padding,
 * sets padding on unselected edges to zero, and can also grow the layout width or height by the
 * same amounts. Exclusive mode instead writes each selected edge's inset into that side's margin
 * and keeps the existing margins on the other sides. Every dispatch is logged with the insets,
 * target and policy.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class SystemInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Raw set of Edge values that selects which sides receive insets.
     */
    public final Set edges;
    public final InsetsMode policy;
    /**
     * The view whose padding, size or margins change; it can differ from the view this listener is
     * attached to.
     */
    public final View target;

    public SystemInsetsListener(View view, InsetsMode policy, Set edges) {
        this.target = view;
        this.policy = policy;
        this.edges = edges;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        View targetView = this.target;
        InsetsMode insetsMode = this.policy;
        Set edgesToApply = this.edges;
        Intrinsics.checkNotNullParameter(targetView, "$this_applySystemInsets");
        Intrinsics.checkNotNullParameter(insetsMode, "$policy");
        Intrinsics.checkNotNullParameter(edgesToApply, "$edges");

        // Only system bar insets are read, so other inset types such as the IME are not applied.
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemInsets, "insets.getInsets(WindowI\u2026Compat.Type.systemBars())");
        Logger.log("ViewExt", Intrinsics.stringPlus("applySystemInsets(): ", "insets=" + systemInsets + ", target=" + targetView + ", policy=" + insetsMode), 0, false, 12);

        if (insetsMode instanceof InsetsMode.Inclusive) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            InsetsMode.Inclusive inclusivePolicy = (InsetsMode.Inclusive) insetsMode;
            int paddingBottom = 0;
            int paddingLeft;
            // Example with stretchesSelf true, edges Left and Top, and insets left 10 and top 40:
            // the width grows by 10, the height grows by 40, and the padding becomes left 10, top
            // 40, right 0, bottom 0.
            if (edgesToApply.contains(Edge.Left)) {
                if (inclusivePolicy.stretchesSelf) {
                    layoutParams.width += systemInsets.left;
                }
                paddingLeft = systemInsets.left;
            } else {
                paddingLeft = 0;
            }
            int paddingRight;
            if (edgesToApply.contains(Edge.Right)) {
                if (inclusivePolicy.stretchesSelf) {
                    layoutParams.width += systemInsets.right;
                }
                paddingRight = systemInsets.right;
            } else {
                paddingRight = 0;
            }
            int paddingTop;
            if (edgesToApply.contains(Edge.Top)) {
                if (inclusivePolicy.stretchesSelf) {
                    layoutParams.height += systemInsets.top;
                }
                paddingTop = systemInsets.top;
            } else {
                paddingTop = 0;
            }
            if (edgesToApply.contains(Edge.Bottom)) {
                if (inclusivePolicy.stretchesSelf) {
                    layoutParams.height += systemInsets.bottom;
                }
                paddingBottom = systemInsets.bottom;
            }

            // Existing padding is replaced, not added to.
            targetView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The layout params are set again so the view relays out with the changed size.
            targetView.setLayoutParams(layoutParams);
        } else if (insetsMode instanceof InsetsMode.Exclusive) {
            ViewGroup.LayoutParams layoutParams2 = targetView.getLayoutParams();
            // If the layout params carry no margins, Exclusive mode leaves the view unchanged.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;

            if (marginLayoutParams != null) {
                // A selected edge's margin is replaced by the inset, not increased; for example, a
                // top margin of 8 with a top inset of 24 becomes 24.
                int leftMargin = edgesToApply.contains(Edge.Left) ? systemInsets.left : marginLayoutParams.leftMargin;
                int topMargin = edgesToApply.contains(Edge.Top) ? systemInsets.top : marginLayoutParams.topMargin;
                int rightMargin = edgesToApply.contains(Edge.Right) ? systemInsets.right : marginLayoutParams.rightMargin;
                int bottomMarginValue = marginLayoutParams.bottomMargin;
                marginLayoutParams.setMargins(leftMargin, topMargin, rightMargin, edgesToApply.contains(Edge.Bottom) ? systemInsets.bottom : bottomMarginValue);
                targetView.setLayoutParams(marginLayoutParams);
            }
        }

        // Removing the listener here means later inset changes reach neither the padding nor the
        // margins.
        ViewCompat.setOnApplyWindowInsetsListener(view, null);
        // The insets are returned unchanged.
        return insets;
    }
}
