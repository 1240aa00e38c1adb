package scanner;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

/** Keeps the scanner's children clear of the navigation bar: the bottom system-bar inset becomes the target's bottom padding. */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final CameraScannerView view;
    public final View target;

    public WindowInsetsListener(CameraScannerView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Only the bottom padding changes; left, top and right keep their values. A bottom
        // system-bar inset of 48 px gives a bottom padding of 48 px.
        target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bars.bottom);
        return insets;
    }
}
