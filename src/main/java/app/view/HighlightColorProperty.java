/*
 * Observable delegate for the highlight color. After each set, it gives the owning HighlightView's
 * paint the new color with alpha forced to 128 of 255, about half opacity, and it does not request
 * a redraw.
 */
package app.view;

import androidx.core.graphics.ColorUtils;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class HighlightColorProperty extends ObservableProperty {

    public final HighlightView highlightView;

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        int c = ((Number) newValue).intValue();
        ((Number) oldValue).intValue();
        this.highlightView.paint.setColor(ColorUtils.setAlphaComponent(c, 128));
    }

    public HighlightColorProperty(Object initialValue, HighlightView view) {
        super(initialValue);
        this.highlightView = view;
    }
}
