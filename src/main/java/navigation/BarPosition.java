/*
 * Identifies the top or bottom bar; the keys of barReactions maps.
 */
package navigation;

public enum BarPosition {
    TOP_BAR,

    BOTTOM_BAR
}
