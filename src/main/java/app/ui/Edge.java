/*
 * The four sides of a view, used to choose which system bar insets get applied.
 */
package app.ui;

public enum Edge {
    Top,
    Bottom,
    Left,
    Right
}
