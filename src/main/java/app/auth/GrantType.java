/*
 * Enumerates two grant kinds, web and authorization_code, whose constant names are lowercase.
 */
package app.auth;

public enum GrantType {
    web, authorization_code
}
