/*
 * Four language constants, in order EN, CN, TW and JA.
 */
package app.action;

public enum Language {
    EN,
    CN,
    TW,
    JA
}
