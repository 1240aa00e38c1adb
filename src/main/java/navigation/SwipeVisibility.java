/*
 * The ways a bar can react to swiping, stored per BarPosition in barReactions.
 */
package navigation;

public enum SwipeVisibility {
    ALWAYS_SHOW,

    ALWAYS_HIDE,

    HIDE_ON_SWIPE
}
