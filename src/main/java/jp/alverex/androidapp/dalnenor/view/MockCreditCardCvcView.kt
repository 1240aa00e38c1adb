/*
 * Draws a row of placeholder images for security code digits, sized from the row's own width, and
 * lets callers change how many are shown and bounce one of them. Inflation creates the images and
 * sizes them at once if the row is already laid out; otherwise sizing is left to a layout change
 * listener. showDigits keeps digitCount and the visible images in step by adding or hiding images
 * at the front. raiseDigit chains a lift animation with a drop-back one through the inner
 * listener.
 */
package jp.alverex.androidapp.dalnenor.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.dalnenor.cardview.CvcLayoutChangeListener
import io.oneqr.android.app.smartcooler.R
import kotlin.math.abs
import cardbrand.CardBrand

class MockCreditCardCvcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs, 0, 0) {

    /**
     * Number of digits meant to be visible; showDigits compares against and updates it, and the
     * first sizing pass sizes only this many images.
     */
    private var digitCount = CardBrand.CardBrandUnknown.cvcLength
    /**
     * Images in on-screen order, so index 0 is the leftmost image; showDigits inserts new images
     * at that end.
     */
    @JvmField val digitViews = arrayListOf<ImageView>()

    private val animationDuration = 250L

    override fun onFinishInflate() {
        super.onFinishInflate()

        for (i in 0 until CardBrand.CardBrandUnknown.cvcLength) {
            val digitView = ImageView(context)
            digitView.setImageResource(R.drawable.credit_card_number_mock)
            addView(digitView)
            digitViews.add(digitView)
        }

        // Sizing needs a measured width, so when the row has not been laid out yet the work is
        // handed to a listener instead.
        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            // Each digit is 3% of the row width, e.g. 1000 px gives 30 px squares, 15 px gaps and
            // a 90 px tall row.
            val imageSize = (this.width * 0.03).toInt()
            val margin = imageSize / 2

            with(layoutParams) {
                height = imageSize * 3
                // Assigning the params back makes the view request a new layout with the new
                // height.
                layoutParams = this
            }

            with(digitCount) {
                repeat(this) { index ->
                    (digitViews[index].layoutParams as LayoutParams).apply {
                        width = imageSize
                        height = imageSize

                        // Only gaps between digits get a margin, so the first image sits flush
                        // left.
                        if (0 < index) {
                            leftMargin = margin
                        }

                        digitViews[index].layoutParams = this
                    }
                }
            }
        } else {
            addOnLayoutChangeListener(CvcLayoutChangeListener(this))
        }
    }

    fun animateLayoutChange() {
        val autoTransition = AutoTransition().apply {
            duration = animationDuration
        }
        // Captures the current state so the next layout pass on this row, such as one caused by
        // showDigits, animates over 250 ms.
        TransitionManager.beginDelayedTransition(this, autoTransition)
    }

    fun showDigits(digitCount: Int) {
        if (this.digitCount == digitCount) return

        val difference = digitCount - this.digitCount

        when {
            difference > 0 -> {
                // Missing digits are inserted at the front, sized like the second digit.
                if (digitViews.size < digitCount) {
                    // Needs at least two images; the second already carries the between-digit left
                    // margin that the first lacks.
                    val secondDigit = this.digitViews[1]
                    val digitWidth = secondDigit.layoutParams.width
                    val digitHeight = secondDigit.layoutParams.height
                    val digitMargin = (secondDigit.layoutParams as LayoutParams).leftMargin

                    repeat(difference) {
                        val digitView = ImageView(context)
                        digitView.setImageResource(R.drawable.credit_card_number_mock)

                        addView(digitView, 0)

                        with(digitView) {
                            (layoutParams as LayoutParams).apply {
                                width = digitWidth
                                height = digitHeight
                            }

                            // The old first image stops being first once the new one goes in front
                            // of it, so it takes on the digit margin.
                            with(digitViews.first()) {
                                (layoutParams as LayoutParams).apply {
                                    width = digitWidth
                                    height = digitHeight
                                    leftMargin = digitMargin
                                }
                            }

                            digitViews.add(0, digitView)
                        }
                    }
                }

                // Also reveals front images hidden by an earlier shrink, e.g. going from 4 to 3
                // hides index 0, and going back to 4 adds nothing and shows it again.
                this.digitViews.forEach { digitView ->
                    digitView.visibility = VISIBLE
                }
            }
            // Hides the first |difference| images without removing them, so a later increase can
            // show them again.
            difference < 0 -> {
                // Surplus digits are hidden from the front.
                repeat(abs(difference)) { index ->
                    this.digitViews[index].visibility = INVISIBLE
                }
            }
        }

        this.digitCount = digitCount
    }

    fun raiseDigit(digitPosition: Int) {
        // Positions are 1-based; values outside 1 to the image count are ignored.
        if (digitPosition !in 1..(digitViews.size)) return
        val index = digitPosition - 1
        val digitView = digitViews[index]
        // The image rises by its own height.
        val distance = digitView.height
        digitView.animate()
            .setDuration(100)
            .setListener(ResetTranslationListener(index))
            .translationY(-distance.toFloat())
            .start()
    }

    /**
     * When the lift ends, animates the same image back to rest over 100 ms; clearing the listener
     * first stops the drop-back's own end from starting another drop.
     */
    private inner class ResetTranslationListener(private val index: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            digitViews[index].animate()
                .setListener(null)
                .setDuration(100)
                .translationY(0F)
                .start()
        }
    }
}
