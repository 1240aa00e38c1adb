package app.tabbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The bottom tab bar: one item view per item, side by side in equal widths; a tap is reported with the item's index. */
class BottomBarView(context: Context) : LinearLayout(context) {
    @JvmField
    val itemViews = ArrayList<BottomBarItemView>()

    var actionListener: BottomBarActionListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Lays out one item view per item, none of them selected. */
    fun setup(items: List<BottomBarItem>) {
        // Everything is cleared first, so a second setup replaces the items instead of appending
        // to them.
        removeAllViews()
        itemViews.clear()
        items.forEachIndexed { index, item ->
            val itemView = BottomBarItemView(context, item)
            // Each listener captures its own index and view when setup runs.
            itemView.setOnClickListener { actionListener?.onItemClick(itemView, index) }
            // Width 0 with weight 1 gives every item an equal share of the bar, whatever its
            // content.
            addView(itemView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            itemViews.add(itemView)
        }
    }

    /** Replaces the items; the item at the selected position stays selected. */
    fun update(items: List<BottomBarItem>) {
        // This is -1 when nothing is selected, in which case getOrNull finds nothing and all items
        // stay normal.
        val selected = itemViews.indexOfFirst { it.state == BottomBarState.SELECTED }
        setup(items)
        // Selection is kept by position only: if the new list is shorter than the old selected
        // index, nothing is selected.
        itemViews.getOrNull(selected)?.setSelection(true)
    }
}

/** One item of the bar: its image (with the badge over it) above its title, in the look of its state. */
class BottomBarItemView(context: Context, @JvmField val item: BottomBarItem) : LinearLayout(context) {
    @JvmField
    val imageView = ImageView(context)

    @JvmField
    val titleView = TextView(context)

    private val imageFrame = FrameLayout(context)
    private val images = HashMap<BottomBarState, Drawable?>()

    var state = BottomBarState.NORMAL
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Neither the item nor the image frame clips its children, so a badge moved by its offset
        // can draw outside the image.
        clipChildren = false
        imageFrame.clipChildren = false
        // -1 is MATCH_PARENT, so the image fills the frame, whose size applyState sets.
        imageFrame.addView(imageView, FrameLayout.LayoutParams(-1, -1))
        item.badge?.let { badge ->
            val gravity = when (badge.position) {
                is BadgePosition.Trailing -> Gravity.TOP or Gravity.LEFT
                is BadgePosition.Leading -> Gravity.TOP or Gravity.RIGHT
                is BadgePosition.Top -> Gravity.BOTTOM or Gravity.LEFT
                is BadgePosition.Bottom -> Gravity.BOTTOM or Gravity.RIGHT
                BadgePosition.Center -> Gravity.CENTER
            }
            // Translation moves only where the badge is drawn, not the slot its gravity gives it.
            badge.view.translationX = badge.position.offset.x.toFloat()
            badge.view.translationY = badge.position.offset.y.toFloat()
            imageFrame.addView(badge.view, FrameLayout.LayoutParams(badge.size.width, badge.size.height, gravity))
        }
        addView(imageFrame)
        titleView.gravity = Gravity.CENTER
        titleView.maxLines = 1
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Applied before any image arrives, so the title and sizes show at once and the image
        // follows when it is loaded.
        applyState()
        // The loaders may answer later and on another thread; the image is set on the main thread.
        item.icons.forEach { (iconState, icon) ->
            icon.imageLoader { drawable ->
                val show = Runnable {
                    // Images are kept per state, so a later setSelection can show an image that
                    // was loaded earlier.
                    images[iconState] = drawable
                    // Only an image for the state on show triggers a redraw.
                    if (iconState == state) applyState()
                }
                // On the main thread it runs at once, so a loader that answers synchronously sets
                // the image before init returns.
                if (Looper.getMainLooper().isCurrentThread) show.run() else Handler(Looper.getMainLooper()).post(show)
            }
        }
    }

    /** Shows the item selected or not. */
    fun setSelection(selected: Boolean) {
        state = if (selected) BottomBarState.SELECTED else BottomBarState.NORMAL
        // isSelected also updates the view's selected drawable state.
        isSelected = selected
        applyState()
    }

    private fun applyState() {
        // A state without an icon leaves the view as it was.
        val icon = item.icons[state] ?: return
        val spec = icon.spec
        titleView.text = icon.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spec.titleSize)
        titleView.setTextColor(spec.titleColor)
        val density = resources.displayMetrics.density
        // Negative sizes are layout constants (-1 MATCH_PARENT, -2 WRAP_CONTENT) and pass through
        // unchanged. Others are dp, e.g. 24 dp at density 2.75 gives 66 px.
        fun px(size: Int) = if (size < 0) size else (size * density).toInt()
        imageFrame.layoutParams = LayoutParams(px(spec.imageSize.width), px(spec.imageSize.height))
        imageView.setImageDrawable(images[state])
        // With no colour the tint is cleared rather than left at the other state's colour.
        imageView.imageTintList = spec.imageColor?.let { ColorStateList.valueOf(it) }
    }
}
