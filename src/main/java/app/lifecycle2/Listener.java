/*
 * Listener extends LifecycleObserver with no new methods, nesting an empty Marker interface.
 */
package app.lifecycle2;

public interface Listener extends LifecycleObserver {

    interface Marker {

    }
}
