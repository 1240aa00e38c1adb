/*
 * The gestures, tap and long press, that key AccessoryActionConfig's action map.
 */
package app.action;

public enum AccessoryTrigger {
    TAP,
    LONG_PRESS
}
