/*
 * Pairs a string tag with an arbitrary object value, both freely mutable.
 */
package app.payment2;

public final class TaggedValue {
    public String tag;
    public Object value;
}
