/*
 * Abstract binding base that holds a FormViewModel and the display-name EditText handed in by a
 * subclass, which must also supply setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import viewmodel.FormViewModel;

public abstract class InputBinding extends ViewDataBinding {
    public static final int RESERVED = 0;
    /**
     * Written by the subclass's setViewModel and read on each refresh.
     */
    public FormViewModel viewModel;
    public final EditText displayNameEditText;

    public InputBinding(Object obj, View view, EditText editText) {
        super(obj, view, 1);
        this.displayNameEditText = editText;
    }

    public abstract void setViewModel(FormViewModel viewModel);
}
