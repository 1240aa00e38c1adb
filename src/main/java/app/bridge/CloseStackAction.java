/*
 * Closes every page in the innermost page stack and drops that stack's root record. It takes the
 * last entry of the activity's stackRoots list and searches the fragment back stack from the top
 * down for an entry with the same name. It then removes the root record and closes all pages from
 * that index to the top, redirecting to the given url. If there is no root record, or its name is
 * not on the back stack, nothing changes and only the first log line is written.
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

public final class CloseStackAction extends Lambda implements Function0 {

    public final WebMessageHandler host;
    public final String redirectUrl;

    public CloseStackAction(WebMessageHandler host, String redirectUrl) {
        super(0);
        this.host = host;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public final Object invoke() {
        AppActivityBase context = host.getActivity();
        Logger.log(context.logTag, Intrinsics.stringPlus("closeCurrentPageStack(): redirectUrl=", redirectUrl), 0, false, 12);
        int backStackCount = context.getSupportFragmentManager().getBackStackEntryCount();
        // stackRoots acts as a stack of nested page stacks, and its last element describes the
        // stack now on top.
        AppActivityBase.StackRootData lastRoot = (AppActivityBase.StackRootData) CollectionsKt.lastOrNull(context.stackRoots);

        String rootName = lastRoot == null ? null : lastRoot.backStackName;
        if (rootName != null) {
            // Scanning down from the top finds the nearest match, so with duplicate names the most
            // recent entry wins. With an empty back stack the range is empty and stackRootIdx
            // stays null.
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
                // Example: 5 back stack entries with the root at index 2 close 5 - 2 = 3 pages,
                // the root entry included.
                int stackRootInt = stackRootIdx;

                // The root record is dropped only when its entry was found; otherwise stackRoots
                // keeps its state.
                CollectionsKt.removeLast(context.stackRoots);

                // Close all pages which belongs to current stack
                context.closePages(backStackCount - stackRootInt, redirectUrl);

                String msg = "backStackCount=" + backStackCount +
                        ", stackRootIdx=" + stackRootInt +
                        ", afterRemoving, stackRoots.count=" + context.stackRoots.size() +
                        ", redirectUrl=" + redirectUrl;
                Logger.log(context.logTag, Intrinsics.stringPlus("closeCurrentPageStack(): ", msg), 0, false, 12);
            }
        }
        return Unit.INSTANCE;
    }
}
