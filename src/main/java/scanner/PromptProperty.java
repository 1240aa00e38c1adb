package scanner;

import android.view.View;

import jp.alverex.android.espcodescanner.view.CameraScannerView;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * The scanner's prompt: each assignment shows the text in the prompt view, which is hidden while the text is empty.
 */
public final class PromptProperty extends ObservableProperty {
    public final CameraScannerView view;

    public PromptProperty(CameraScannerView view) {
        super("");
        this.view = view;
        // The view starts hidden to match the initial value "", because afterChange does not run
        // for the initial value.
        view.promptView.setVisibility(View.GONE);
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        String text = (String) newValue;
        view.promptView.setText(text);
        // A null text hides the prompt just as an empty one does.
        view.promptView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
