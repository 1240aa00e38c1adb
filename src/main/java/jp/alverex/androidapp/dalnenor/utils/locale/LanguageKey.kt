/*
 * Declares five language choices: System and four named languages.
 */
package jp.alverex.androidapp.dalnenor.utils.locale

enum class LanguageKey {
    System, English, Japanese, SimplifiedChinise, TraditionalChinese
}
