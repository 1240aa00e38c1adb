/*
 * Once the expiry date view has been laid out, sizes its four digit placeholders and the slash
 * from its width. Each is a square 2.8% of that width, and the view is three squares tall. Digits
 * are spaced by half a square, while the slash and the digit after it get a quarter. The first
 * digit's left margin is left as the layout set it.
 */
package app.dalnenor.cardview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardDateView;

/**
 * Sizes the date placeholders and the slash once the view has its width (the view's own sizing branch, after the
 * first layout).
 */
public final class DateLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MockCreditCardDateView dateView;
    public final ImageView separator;

    public DateLayoutChangeListener(MockCreditCardDateView view, ImageView separator) {
        dateView = view;
        this.separator = separator;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so this runs only once, although the new layout params set below trigger
        // further layouts.
        view.removeOnLayoutChangeListener(this);
        // A width of 1000 px gives 28 px squares, an 84 px high view, 14 px between digits and 7
        // px on each side of the slash.
        int imageSize = (int) (dateView.getWidth() * 0.028);
        int margin = imageSize / 2;
        int separatorMargin = margin / 2;
        ViewGroup.LayoutParams params = dateView.getLayoutParams();
        params.height = imageSize * 3;
        dateView.setLayoutParams(params);
        LinearLayout.LayoutParams separatorParams = (LinearLayout.LayoutParams) separator.getLayoutParams();
        separatorParams.width = imageSize;
        separatorParams.height = imageSize;
        separatorParams.leftMargin = separatorMargin;
        separator.setLayoutParams(separatorParams);
        for (int index = 0; index < 4; index++) {
            ImageView digitView = dateView.dateViews.get(index);
            LinearLayout.LayoutParams digitParams = (LinearLayout.LayoutParams) digitView.getLayoutParams();
            digitParams.width = imageSize;
            digitParams.height = imageSize;
            if (index > 0) {
                // the first year digit follows the slash
                digitParams.leftMargin = index != 2 ? margin : separatorMargin;
            }
            digitView.setLayoutParams(digitParams);
        }
    }
}
