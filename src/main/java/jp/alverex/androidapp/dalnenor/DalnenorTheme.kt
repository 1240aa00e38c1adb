/*
 * Declares a single theme value, System, that callers can choose.
 */
package jp.alverex.androidapp.dalnenor

enum class DalnenorTheme {
    System
}
