package app.tracking.center;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;

/**
 * Shared static tracker lists; retained holds trackers strongly, unretained holds WeakReferences
 * that may clear at any time.
 */
public final class TrackerRegistry {
    public static final ReentrantLock lock;
    public static final ArrayList retainedTrackers;
    public static final ArrayList unretainedTrackers;

    public static final TrackerRegistry instance = new TrackerRegistry();
    static {
        lock = new ReentrantLock();
        retainedTrackers = new ArrayList();
        unretainedTrackers = new ArrayList();
    }

    /** Registers a tracker: held strongly when retain is set, else weakly (dropped once it is collected). */
    public static void addTracker(Tracker tracker, boolean retain) {
        lock.lock();
        try {
            if (retain) {
                retainedTrackers.add(tracker);
            } else {
                unretainedTrackers.add(new WeakReference<>(tracker));
            }
        } finally {
            lock.unlock();
        }
    }

    /** Runs the action (a RemoveClearedTrackersAction) while holding the lock. */
    public static void reportEvent(Function0<?> action) {
        lock.lock();
        try {
            action.invoke();
        } finally {
            lock.unlock();
        }
    }
}
