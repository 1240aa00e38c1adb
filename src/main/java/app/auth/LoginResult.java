/*
 * Enumerates three login outcomes, Cancel, Error and Success, in that declaration order.
 */
package app.auth;

public enum LoginResult {
    Cancel, Error, Success
}
