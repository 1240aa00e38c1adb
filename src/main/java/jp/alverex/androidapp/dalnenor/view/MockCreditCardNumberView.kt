/*
 * Shows placeholder images for a card number, one per digit the brand allows, bottom-aligned in a
 * row and spaced so wider gaps mark the brand's digit groups. Inflation creates and adds the
 * images, then sizes them through layoutDigits at once if the row is laid out, or on the first
 * layout change otherwise. lastWidth holds the width the sizes are computed from; layoutDigits
 * reads it rather than the live width, and it is refreshed only when the width actually changes.
 */
package jp.alverex.androidapp.dalnenor.view

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import io.oneqr.android.app.smartcooler.R
import cardbrand.CardBrand

class MockCreditCardNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs, 0, 0) {

    @JvmField val digitViews = arrayListOf<ImageView>()
    private var brand: CardBrand = CardBrand.CardBrandUnknown
    /**
     * Zero until the first sizing, so a layoutDigits call before then computes zero-size images.
     */
    private var lastWidth = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        gravity = Gravity.BOTTOM
        createDigitViews()

        digitViews.forEach { digitView -> addView(digitView) }

        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            if (this.width != lastWidth) {
                lastWidth = this.width
                layoutDigits(false)
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: the listener removes itself after the first layout, so later width
                    // changes are not picked up here.
                    view.removeOnLayoutChangeListener(this)

                    if (this@MockCreditCardNumberView.width != lastWidth) {
                        lastWidth = this@MockCreditCardNumberView.width
                        layoutDigits(false)
                    }
                }
            })
        }
    }

    private fun createDigitViews() {
        // Only fills the list; onFinishInflate adds the images to the row afterwards.
        if (digitViews.isNotEmpty()) digitViews.clear()

        for (i in 0 until brand.maxDigits) {
            val digitView = ImageView(context)
            digitView.setImageResource(R.drawable.credit_card_number_mock)
            digitViews.add(digitView)
        }
    }

    fun layoutDigits(animate: Boolean) {
        if (animate) {
            TransitionManager.beginDelayedTransition(
                this,
                AutoTransition().apply { duration = 250 }
            )
        }

        val imageSize = (lastWidth * 0.032).toInt()
        // Width left over for gaps once every digit image is placed.
        val padding = lastWidth - brand.maxDigits * imageSize

        layoutParams.apply {
            height = imageSize * 3
            layoutParams = this
        }

        // A gap between groups is five times as wide as the gap between digits.
        val groups = brand.groups
        // Gaps are counted in units: each of the groups.size group gaps is five units and the
        // other maxDigits - 1 - groups.size gaps are one. E.g. with 16 digits, three groups and
        // width 1000: images 32 px, padding 488, 27 units, digitGap 18 and groupGap 90.
        val digitGap = padding / (groups.size * 5 + brand.maxDigits - 1 - groups.size)
        val groupGap = digitGap * 5

        for (index in 0 until brand.maxDigits) {
            var startsGroup = false

            // Gap positions are ascending, so the search stops at the first one past this digit.
            for (group in groups) {
                // A group whose end equals this index means this digit opens a new group and gets
                // the wide gap.
                if (group.end == index) {
                    startsGroup = true
                    break
                } else if (group.end > index) {
                    break
                }
            }

            (digitViews[index].layoutParams as LinearLayout.LayoutParams).apply {
                width = imageSize
                height = imageSize

                // The first digit keeps no left margin, so the row starts flush left.
                if (0 < index) {
                    leftMargin = if (startsGroup) groupGap else digitGap
                }
                digitViews[index].layoutParams = this
            }
        }
    }
}
