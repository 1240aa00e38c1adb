package app.tracking.center;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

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
}
