package app.tabbar

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View

/** The state an item of the bottom bar is shown in. */
enum class BottomBarState { NORMAL, SELECTED }

/** The look of an item in one state: title size (sp) and colour, image size (dp; negative: a layout size) and tint. */
class BottomBarImageSpec(
    @JvmField val titleSize: Float,
    @JvmField val titleColor: Int,
    @JvmField val imageSize: Size,
    @JvmField val imageColor: Int?,
)

/** An item's title, look and image in one state; imageLoader hands the image (null: none) to the callback it gets. */
class BottomBarIcon(
    @JvmField val title: String,
    @JvmField val spec: BottomBarImageSpec,
    @JvmField val imageLoader: (callback: (Drawable?) -> Unit) -> Unit,
)

/**
 * Where a badge sits on an item's image, moved by its offset (px): the config's decoration, as BottomBarFragment maps it.
 */
sealed class BadgePosition(@JvmField val offset: Point) {
    /** "top-left". */
    class Trailing(offset: Point) : BadgePosition(offset)
    /** "top-right". */
    class Leading(offset: Point) : BadgePosition(offset)
    /** "bottom-left". */
    class Top(offset: Point) : BadgePosition(offset)
    /** "bottom-right". */
    class Bottom(offset: Point) : BadgePosition(offset)
    /**
     * Center's offset is always (0, 0), so its badge sits unmoved in the middle of the image.
     */
    object Center : BadgePosition(Point())
}

/** A view laid over an item's image in a box of the given size (px). */
class BottomBarBadge(@JvmField val view: View, @JvmField val size: Size, @JvmField val position: BadgePosition)

/** One item of the bottom bar: its icon per state and its badge, if any. */
class BottomBarItem(@JvmField val icons: Map<BottomBarState, BottomBarIcon>, @JvmField val badge: BottomBarBadge?)

/** Told of a tap on an item of the bar. */
fun interface BottomBarActionListener {
    /**
     * index is the item's position in the list last given to setup.
     */
    fun onItemClick(itemView: BottomBarItemView, index: Int)
}
