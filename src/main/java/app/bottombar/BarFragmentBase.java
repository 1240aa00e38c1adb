/*
 * Abstract fragment that lays itself out as three FrameLayout slots (top bar, bottom bar and main
 * content) and lets subclasses fill and react to each one. onCreateView inflates the shared layout
 * and stores the three containers. It asks the subclass for the top bar and content views and to
 * set up the bottom bar, paints the background, then sets viewCreated. onViewCreated hands the
 * first child of each slot to the subclass's ready callbacks. viewCreated guards view lookups from
 * the end of onCreateView until onDestroyView.
 */
package app.bottombar;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.oneqr.android.app.smartcooler.R;

import kotlin.jvm.internal.Intrinsics;

import palette.ColorPalette;

public abstract class BarFragmentBase extends AppFragmentBase {
    public FrameLayout bottomBarContainer;
    public FrameLayout contentContainer;
    public boolean viewCreated;
    /**
     * All three containers stay null until onCreateView; reading one earlier through its getter
     * throws UninitializedPropertyAccessException.
     */
    public FrameLayout topBarContainer = null;

    /**
     * The returned view is added to the content slot unconditionally, unlike the top bar view, and
     * onViewCreated later reads it back as child 0.
     */
    public abstract View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout);

    /**
     * May return null, in which case the top slot stays empty and onTopBarViewReady is never
     * called.
     */
    public abstract View createTopBarView(LayoutInflater layoutInflater, FrameLayout frameLayout);

    public abstract void onBottomBarViewReady(View view);

    public abstract void onContentViewReady(View view);

    public abstract void onTopBarViewReady(View view);

    /**
     * Unlike the other slots, the subclass adds its own views to the bottom container here;
     * onBottomBarViewReady later receives the first child, if there is one.
     */
    public abstract void setupBottomBar(LayoutInflater layoutInflater, FrameLayout frameLayout);

    /**
     * Returns null before the view is fully created, after onDestroyView, or when createTopBarView
     * returned null.
     */
    public final View getTopBarView() {
        if (this.viewCreated && getTopBarContainer().getChildCount() > 0) {
            return getTopBarContainer().getChildAt(0);
        }
        return null;
    }

    public final FrameLayout getBottomBarContainer() {
        FrameLayout bottomBarContainer = this.bottomBarContainer;
        if (bottomBarContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBarContainer");
            throw null;
        }
        return bottomBarContainer;
    }

    public final FrameLayout getContentContainer() {
        FrameLayout contentContainer = this.contentContainer;
        if (contentContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
            throw null;
        }
        return contentContainer;
    }

    public final FrameLayout getTopBarContainer() {
        FrameLayout topBarContainer = this.topBarContainer;
        if (topBarContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topBarContainer");
            throw null;
        }
        return topBarContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so getTopBarView and the bottom-bar lookup return null until the next
        // onCreateView fills the containers again.
        this.viewCreated = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View topBarView = getTopBarView();
        if (topBarView != null) {
            onTopBarViewReady(topBarView);
        }
        // The content slot holds the view added in onCreateView as child 0; the non-null check
        // throws if that view was removed in the meantime.
        View childAt = getContentContainer().getChildAt(0);
        Intrinsics.checkNotNullExpressionValue(childAt, "contentContainer.getChildAt(0)");
        onContentViewReady(childAt);
        View activeBottomBarView;
        // Same rule as getTopBarView, applied to the bottom slot; a subclass that added nothing in
        // setupBottomBar gets no onBottomBarViewReady call.
        if (this.viewCreated && getBottomBarContainer().getChildCount() > 0) {
            activeBottomBarView = getBottomBarContainer().getChildAt(0);
        } else {
            activeBottomBarView = null;
        }
        if (activeBottomBarView != null) {
            onBottomBarViewReady(activeBottomBarView);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching to viewGroup, because the fragment framework attaches the
        // view that onCreateView returns.
        View inflate = layoutInflater.inflate(R.layout.esp_base_bar_associated_fragment, viewGroup, false);
        View topBar = inflate.findViewById(R.id.containerFragmentTopBarContainer);
        Intrinsics.checkNotNullExpressionValue(topBar, "ret.findViewById(R.id.co…rFragmentTopBarContainer)");
        this.topBarContainer = (FrameLayout) topBar;
        // Each container field is set just before its callback. A callback can therefore read its
        // own container and any set earlier (top, then bottom, then content), but reading a later
        // one throws.
        View topBarView = createTopBarView(layoutInflater, getTopBarContainer());
        if (topBarView != null) {
            getTopBarContainer().addView(topBarView);
        }
        View bottomBar = inflate.findViewById(R.id.containerFragmentBottomBarContainer);
        Intrinsics.checkNotNullExpressionValue(bottomBar, "ret.findViewById(R.id.co…agmentBottomBarContainer)");
        this.bottomBarContainer = (FrameLayout) bottomBar;
        setupBottomBar(layoutInflater, getBottomBarContainer());
        View content = inflate.findViewById(R.id.containerFragmentMainContainer);
        Intrinsics.checkNotNullExpressionValue(content, "ret.findViewById(R.id.co…nerFragmentMainContainer)");
        this.contentContainer = (FrameLayout) content;
        View contentView = createContentView(layoutInflater, getContentContainer());
        getContentContainer().addView(contentView);
        // The background uses the palette that is current at creation time, narrowed to an int
        // colour; a later palette change does not repaint it here.
        inflate.setBackground(new ColorDrawable((int) ColorPalette.current.colors.background));
        // Set last, so getTopBarView still returns null while the creation callbacks above are
        // running.
        this.viewCreated = true;
        return inflate;
    }
}
