/*
 * Names the two Google Pay environments available here, TEST and PRODUCTION.
 */
package jp.alverex.androidapp.dalnenor

enum class GooglePayEnvironment {
    TEST, PRODUCTION
}
