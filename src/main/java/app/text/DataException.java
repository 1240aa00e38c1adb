/*
 * An unchecked exception type that adds nothing to RuntimeException.
 */
package app.text;

public final class DataException extends RuntimeException {
}
