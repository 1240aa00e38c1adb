package icon

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/** Drawables that draw one string (a font icon's glyph, or a title) in a colour and typeface, centred. */
object IconDrawableFactory {

    /** What the builder of create may set: the size in px (0: the bounds it is given), colour and typeface. */
    class IconDrawableBuilder {
        @JvmField var size: Int = 0
        @JvmField var color: Int = 0
        @JvmField var typeface: Typeface = Typeface.DEFAULT
    }

    @JvmStatic
    fun create(text: String, color: Int, builder: IconDrawableBuilder.() -> Unit = {}): Drawable =
        IconDrawable(text, IconDrawableBuilder().also { it.color = color; it.builder() })

    class IconDrawable(val text: String, val style: IconDrawableBuilder) : Drawable() {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = style.color
            it.typeface = style.typeface
            it.textAlign = Paint.Align.CENTER
        }

        // -1 means there is no intrinsic size, so the drawable takes the bounds it is given.
        override fun getIntrinsicWidth() = if (style.size > 0) style.size else -1

        override fun getIntrinsicHeight() = if (style.size > 0) style.size else -1

        override fun draw(canvas: Canvas) {
            // The text is as tall as the bounds: 48 px bounds give a 48 px text size, whatever
            // size says.
            paint.textSize = bounds.height().toFloat()
            // ascent is negative, so this shifts the baseline down by half the glyph height. With
            // ascent -40 and descent 10 the baseline is 15 px below the centre.
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
