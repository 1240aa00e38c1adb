package jp.alverex.android.espwebappbase.data.uiconfig

/**
 * Status bar content style of a screen: light content (for a dark bar) or the default dark content.
 */
enum class StatusBarStyle {
    LIGHT_CONTENT,
    /**
     * Dark content, for a light status bar.
     */
    DEFAULT
}
