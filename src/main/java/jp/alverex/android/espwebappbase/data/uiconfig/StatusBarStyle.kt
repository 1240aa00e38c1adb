package jp.alverex.android.espwebappbase.data.uiconfig

/**
 * Status bar content style of a screen; the Java side wrote it as 1 (LIGHT_CONTENT) and 2 (DEFAULT).
 */
enum class StatusBarStyle {
    LIGHT_CONTENT,
    DEFAULT
}
