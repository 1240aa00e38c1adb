/*
 * Builds a row of two digit images, a slash image, then two more digit images, all sized from the
 * row's width. Sizing happens during inflation when the row is already laid out; otherwise this
 * view and the separator are passed to a layout change listener that handles it later.
 */
package jp.alverex.androidapp.dalnenor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.dalnenor.cardview.DateLayoutChangeListener
import io.oneqr.android.app.smartcooler.R

class MockCreditCardDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs, 0, 0) {

    @JvmField val dateViews = arrayListOf<ImageView>()

    override fun onFinishInflate() {
        super.onFinishInflate()

        val separator = context.let {
            ImageView(it).apply {
                setImageResource(R.drawable.slash_symbol)
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }

        // Slot 2 of the five holds the slash, so dateViews gets only the four digit images,
        // indices 0 and 1 before it and 2 and 3 after.
        for (i in 0 until 5) {
            if (i == 2) {
                addView(separator)
            } else {
                val dateView = context.let { ImageView(it) }
                dateView.setImageResource(R.drawable.credit_card_number_mock)
                addView(dateView)
                dateViews.add(dateView)
            }
        }

        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            // E.g. a 1000 px width gives 28 px images, 14 px digit gaps, a 7 px gap on each side
            // of the slash and an 84 px tall row.
            val imageSize = (this.width * 0.028).toInt()
            val margin = imageSize / 2
            val separatorMargin = margin / 2
            with(layoutParams) {
                height = imageSize * 3
                layoutParams = this
            }

            (separator.layoutParams as LayoutParams).apply {
                width = imageSize
                height = imageSize
                leftMargin = separatorMargin
                separator.layoutParams = this
            }

            repeat(4) { index ->
                (dateViews[index].layoutParams as LinearLayout.LayoutParams).apply {
                    width = imageSize
                    height = imageSize

                    if (0 < index) {
                        // The first year digit follows the separator.
                        if (index != 2) {
                            leftMargin = margin
                        } else {
                            leftMargin = separatorMargin
                        }
                    }
                    dateViews[index].layoutParams = this
                }
            }
        } else {
            // Without a measured width the sizing waits for the listener, which needs the
            // separator passed in because it is not in dateViews.
            addOnLayoutChangeListener(DateLayoutChangeListener(this, separator))
        }
    }
}
