/*
 * Delivers one event, a tag with a parameter map, to the registered trackers: strongly held ones
 * first, then the weakly held ones still alive. Afterwards it removes the weak references whose
 * trackers were collected.
 */
package app.tracking.center;

import kotlin.collections.CollectionsKt;

import logging.Logger;

import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class RemoveClearedTrackersAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final String tag;
    public final Map<String, Object> params;

    public RemoveClearedTrackersAction(String tag, Map<String, ? extends Object> params) {
        super(0);
        this.tag = tag;
        this.params = (Map<String, Object>) params;
    }

    @Override
    public final Object invoke() {
        Logger.log("AppTrackingCenter", "trackEvent(): invoke retained trackers.", 0, false, 12);
        // track() runs while the iterator is open. A tracker that registers another tracker from
        // it would change the list mid-loop and make the iterator throw
        // ConcurrentModificationException; the reentrant lock does not prevent that.
        Iterator retainedIterator = TrackerRegistry.retainedTrackers.iterator();
        while (retainedIterator.hasNext()) {
            ((Tracker) retainedIterator.next()).track(tag, params);
        }
        Logger.log("AppTrackingCenter", "trackEvent(): invoke unretained trackers.", 0, false, 12);
        Iterator unretainedIterator = TrackerRegistry.unretainedTrackers.iterator();
        while (unretainedIterator.hasNext()) {
            Tracker tracker = (Tracker) (((WeakReference) unretainedIterator.next()).get());
            // Collected trackers are skipped here and removed by the pass below.
            if (tracker == null) {
                continue;
            }
            tracker.track(tag, params);
        }
        // Drop references whose trackers were collected, compacting the list in place.
        ArrayList unretained = TrackerRegistry.unretainedTrackers;
        ClearedReferencePredicate predicate = ClearedReferencePredicate.instance;
        Intrinsics.checkNotNullParameter(unretained, "<this>");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        // Stays 0 for an empty list, and the removal step then does nothing.
        int keptCount = 0;
        int lastIndex = CollectionsKt.getLastIndex(unretained);
        if (lastIndex >= 0) {
            int readIndex = 0;
            int writeIndex = 0;
            while (true) {
                Object element = unretained.get(readIndex);
                // Live references shift left to writeIndex. For [A, cleared, B], A stays at 0, the
                // cleared one is skipped and B moves to 1, giving keptCount 2.
                if (!(Boolean) predicate.invoke(element)) {
                    if (writeIndex != readIndex) {
                        unretained.set(writeIndex, element);
                    }
                    writeIndex++;
                }
                if (readIndex == lastIndex) {
                    keptCount = writeIndex;
                    break;
                }
                readIndex++;
            }
        }
        if (keptCount < unretained.size()) {
            int index = CollectionsKt.getLastIndex(unretained);
            if (keptCount <= index) {
                while (true) {
                    // Removes from the last index down to keptCount, so no element shifts; in the
                    // example only index 2 goes, leaving [A, B].
                    unretained.remove(index);
                    if (index == keptCount) {
                        break;
                    }
                    index--;
                }
            }
        }
        // No lock is taken here: TrackerRegistry.reportEvent runs this while it holds TrackerRegistry.lock.
        return Unit.INSTANCE;
    }
}
