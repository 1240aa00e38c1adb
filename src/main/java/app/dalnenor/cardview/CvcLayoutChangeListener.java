/*
 * Once the CVC view has been laid out, sizes it and its digit placeholders from its width: each
 * placeholder is a square 3% of that width, the view is three placeholders tall, and every
 * placeholder but the first gets a half-placeholder gap on its left.
 */
package app.dalnenor.cardview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.alverex.androidapp.dalnenor.view.MockCreditCardCvcView;

/**
 * Sizes the CVC placeholders once the view has its width (the view's own sizing branch, after the first layout).
 */
public final class CvcLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MockCreditCardCvcView cvcView;

    public CvcLayoutChangeListener(MockCreditCardCvcView view) {
        cvcView = view;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the sizing runs only once; the setLayoutParams calls below cause
        // another layout, which would otherwise call this again.
        view.removeOnLayoutChangeListener(this);
        // A width of 1000 px gives 30 px squares, a 90 px high view and 15 px gaps.
        int imageSize = (int) (cvcView.getWidth() * 0.03);
        ViewGroup.LayoutParams params = cvcView.getLayoutParams();
        params.height = imageSize * 3;
        cvcView.setLayoutParams(params);
        for (int index = 0; index < cvcView.digitViews.size(); index++) {
            ImageView digitView = cvcView.digitViews.get(index);
            LinearLayout.LayoutParams digitParams = (LinearLayout.LayoutParams) digitView.getLayoutParams();
            digitParams.width = imageSize;
            digitParams.height = imageSize;
            if (index > 0) {
                digitParams.leftMargin = imageSize / 2;
            }
            digitView.setLayoutParams(digitParams);
        }
    }
}
