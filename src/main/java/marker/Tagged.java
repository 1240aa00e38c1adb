/*
 * Declares a generic marker interface with no members.
 */
package marker;

public interface Tagged<T> {
}
