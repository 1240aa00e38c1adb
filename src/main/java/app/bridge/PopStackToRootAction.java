/*
 * Pops the innermost page stack back to its root page and keeps the root itself. It finds the back
 * stack entry named by the last stackRoots record, searching from the top. It counts the entries
 * from that root to the top and closes all but the root with the given redirect url. Unlike the
 * whole-stack close, it leaves the stackRoots record in place. Without a record, or without a
 * matching entry, it does nothing.
 */
package app.bridge;

import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

public final class PopStackToRootAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String redirectUrl;

    public PopStackToRootAction(WebMessageHandler host, String redirectUrl) {
        super(0);
        this.host = host;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public final Object invoke() {
        AppActivityBase context = host.getActivity();
        Logger.log(context.logTag,
                Intrinsics.stringPlus("popPageStackToRoot(): redirectUrl=", redirectUrl), 0, false, 12);

        int backStackCount = context.getSupportFragmentManager().getBackStackEntryCount();

        AppActivityBase.StackRootData lastRoot = (AppActivityBase.StackRootData) CollectionsKt.lastOrNull(context.stackRoots);
        String rootName = lastRoot == null ? null : lastRoot.backStackName;
        if (rootName != null) {
            // The search runs top down, so the nearest entry with the root's name wins. An empty
            // back stack gives an empty range, and stackRootIdx stays null.
            Iterator countingIterator = RangesKt.downTo(backStackCount - 1, 0).iterator();
            Integer stackRootIdx = null;
            while (countingIterator.hasNext()) {
                int idx = ((Number) countingIterator.next()).intValue();
                if (Intrinsics.areEqual(context.getSupportFragmentManager().getBackStackEntryAt(idx).getName(), rootName)) {
                    stackRootIdx = idx;
                    break;
                }
            }

            if (stackRootIdx != null) {
                int stackRootInt = stackRootIdx;

                // if current page is root (only 1 page in current stack), do nothing
                // Check counts of page in current stack
                int backStackRemaining = backStackCount - stackRootInt;
                // Example: 4 entries with the root at index 3 leave 4 - 3 = 1, only the root, so
                // nothing is closed. With the root at index 1, 3 pages remain and 2 are closed.
                if (backStackRemaining == 1) {
                    Logger.log(context.logTag, "popPageStackToRoot(): only 1 page in stack, no page to pop.", 0, false, 12);
                } else {
                    // Close pages except root
                    int closeCount = backStackRemaining - 1;
                    context.closePages(closeCount, redirectUrl);
                }
            }

        }
        return Unit.INSTANCE;
    }
}
