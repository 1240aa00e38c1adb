/*
 * Custom view that fills a public path with a paint whose color follows the highlightColor
 * property. The getter and setter go through a HighlightColorProperty delegate, passing the
 * reflective handle built in the static block. The delegate copies each new color into paint at
 * half alpha. Nothing here adds to path or calls invalidate; onDraw only fills it.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class HighlightView extends View {

    public final Path path = new Path();

    public final Paint paint;

    /**
     * Has one entry, for highlightColor, which the getter and setter hand to the delegate.
     */
    public static final KProperty<Object>[] properties;
    public final HighlightColorProperty highlightDelegate;

    public final int getHighlightColor() {
        return ((Number) highlightDelegate.getValue(this, properties[0])).intValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public final void setHighlightColor(int value) {
        highlightDelegate.setValue(this, properties[0], value);
    }

    public HighlightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;

        // Kotlin's ObservableProperty runs afterChange only on setValue, so the initial 0 never
        // reaches paint, which keeps its default color until the first setHighlightColor.
        this.highlightDelegate = new HighlightColorProperty(0, this);
    }

    static {
        KProperty[] propertyArray = new KProperty[1];
        // "getHighlightColor()I" is the JVM signature of the int-returning getter.
        propertyArray[0] =
            (KProperty)
                (new MutablePropertyReference1Impl(
                        HighlightView.class, "highlightColor", "getHighlightColor()I", 0));
        properties = propertyArray;
    }
}
