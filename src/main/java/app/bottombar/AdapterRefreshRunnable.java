/*
 * Deferred task that makes the pager adapter of a MultiWebFragment rebind every page by calling
 * notifyDataSetChanged.
 */
package app.bottombar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterRefreshRunnable implements Runnable {
    public final MultiWebFragment owner;

    public AdapterRefreshRunnable(MultiWebFragment multiWebFragment) {
        this.owner = multiWebFragment;
    }

    @Override
    public final void run() {
        MultiWebFragment multiWebFragment = this.owner;
        Intrinsics.checkNotNullParameter(multiWebFragment, "this$0");
        // A fragment that is no longer attached may still run this after posting, so the task
        // returns without touching the pager. Once attached, a missing pager or adapter throws
        // from the null checks.
        if (multiWebFragment.getContext() != null) {
            ViewPager2 viewPager = multiWebFragment.getPager();
            Intrinsics.checkNotNull(viewPager);
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            Intrinsics.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
