package app.text;

/**
 * Redeclares clone() as public so a selector can be copied through this interface.
 */
public interface Selector<T> extends Cloneable {

    Object clone();

    /**
     * Returns whether the given object is selected by this selector.
     */
    boolean matches(T m);
}
