/*
 * Abstract binding base that holds a FormViewModel, a name field, a description field, a checkbox
 * and three divider views, all handed in by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import viewmodel.FormViewModel;

public abstract class PageBinding extends ViewDataBinding {
    public static final int RESERVED = 0;
    /**
     * Written by the subclass's setViewModel and read on each refresh.
     */
    public FormViewModel viewModel;
    public final View categoryDivider;
    public final View descriptionDivider;
    public final EditText descriptionEditText;
    public final View nameDivider;
    public final EditText nameEditText;
    public final CheckBox checkBox;

    /**
     * The arguments are positional: view2 is the category divider, view3 the description divider,
     * editText the description field, view4 the name divider and editText2 the name field.
     */
    public PageBinding(Object obj, View view, View view2, View view3, EditText editText, View view4, EditText editText2, CheckBox checkBox) {
        super(obj, view, 3);
        this.categoryDivider = view2;
        this.descriptionDivider = view3;
        this.descriptionEditText = editText;
        this.nameDivider = view4;
        this.nameEditText = editText2;
        this.checkBox = checkBox;
    }

    public abstract void setViewModel(FormViewModel viewModel);
}
