package jp.alverex.android.espwebappbase.data.uiconfig

import android.util.Size
import org.json.JSONObject

/**
 * One bottom tab of the UI config: its page URL, bar icons, title look, badge position and screen parameters.
 */
data class UICategory(
    @JvmField val url: String,
    @JvmField val image: String,
    @JvmField val selectedImage: String,
    @JvmField val imageSize: Size,
    @JvmField val titleSize: Float,
    @JvmField val titleColor: Int?,
    @JvmField val selectedTitleColor: Int?,
    @JvmField val decorationPosition: Int,
    @JvmField val targetParameter: NavigationTargetParameter,
) {
    /** The tab's page as a "ui" navigation to its URL. */
    fun toNavigationInstruction() = NavigationInstruction(url, "ui", JSONObject().put("url", url), targetParameter)
}
