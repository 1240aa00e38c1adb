/*
 * Keeps a name field, a description field and a checkbox in step with three LiveData of a
 * FormViewModel. Each LiveData has its own observer slot and its own dirty bit. setViewModel and
 * the constructor set bits shared by all three. b() takes and clears every bit under the lock,
 * then refreshes only the widgets whose mask matches. The constructor wires the views found by
 * mapViews into the PageBinding fields in a fixed positional order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.h0_2;

import com.linecorp.linesdk.BR;

import io.oneqr.android.app.smartcooler.R;

import viewmodel.FormViewModel;

public final class SearchPageBinding extends PageBinding {
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * The bits are 1 for name, 2 for description, 4 for checked, 8 for a new view model and 16 for
     * the initial refresh. Masks 25, 26 and 28 each join one data bit with 8 and 16, so a model
     * change or the first refresh updates all three widgets.
     */
    public long dirtyFlags = -1;

    @Override
    public final void b() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // A null view model leaves every LiveData null, so both texts become null and the checkbox
        // ends up unchecked.
        FormViewModel viewModelValue = viewModel;
        Boolean checkedValue = null;
        String descriptionText = null;
        boolean checked = false;
        String nameText = null;
        // For example, flags of 2 from a description change give 2 & 25 = 0, 2 & 26 = 2 and 2 & 28
        // = 0, so only the description field is read and written.
        if ((flags & 31) != 0) {
            if ((flags & 25) != 0) {
                LiveData name;
                if (viewModelValue != null) {
                    name = viewModelValue.name;
                } else {
                    name = null;
                }
                n(0, name);
                if (name != null) {
                    nameText = (String) name.getValue();
                } else {
                    nameText = null;
                }
            }

            if ((flags & 26) != 0) {
                LiveData description;
                if (viewModelValue != null) {
                    description = viewModelValue.description;
                } else {
                    description = null;
                }
                n(1, description);
                if (description != null) {
                    descriptionText = (String) description.getValue();
                } else {
                    descriptionText = null;
                }
            }

            if ((flags & 28) != 0) {
                LiveData checkedLive;
                if (viewModelValue != null) {
                    checkedLive = viewModelValue.checked;
                } else {
                    checkedLive = null;
                }
                n(2, checkedLive);
                if (checkedLive != null) {
                    checkedValue = (Boolean)checkedLive.getValue();
                }
                // A missing LiveData or a null Boolean counts as unchecked.
                if (checkedValue == null) {
                    checked = false;
                } else {
                    checked = checkedValue.booleanValue();
                }
            }
        }

        if ((flags & 26) != 0) {
            TextViewBindingAdapter.setText(descriptionEditText, descriptionText);
        }

        if ((flags & 25) != 0) {
            TextViewBindingAdapter.setText(nameEditText, nameText);
        }

        if ((flags & 28) != 0) {
            CompoundButton button = checkBox;
            // setChecked is called only when the state differs, so an unchanged value leaves the
            // checkbox as it is.
            if (button.isChecked() != checked) {
                button.setChecked(checked);
            }
        }

    }

    @Override
    public final void setViewModel(FormViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 lies in all three masks, so the next b() refreshes every widget from the new
            // model.
            dirtyFlags |= 8L;
        }
        int viewModelId = BR.viewModel;
        androidx.databinding.c_2 callbacks;
        synchronized (this) {
            callbacks = a;
        }
        if (callbacks != null) {
            callbacks.a(this, viewModelId);
        }
        j();
    }

    @Override
    public final boolean d() {
        // True while any refresh bit is still pending.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final boolean h(int id, Object obj, int fieldId) {
        // Slot 0 goes to the name handler, slot 1 to description and slot 2 to checked; any other
        // slot reports no change.
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    return false;
                }
                h0_2 observer = (h0_2)obj;
                return onCheckedChanged(fieldId);
            } else {
                h0_2 observer = (h0_2)obj;
                return onDescriptionChanged(fieldId);
            }
        } else {
            h0_2 observer = (h0_2)obj;
            return onNameChanged(fieldId);
        }
    }

    public final boolean onNameChanged(int id) {
        // Each of these three handlers sets its own bit only for a whole-object change; for any
        // other field id it returns false and leaves the flags alone.
        if (id == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean onDescriptionChanged(int id) {
        if (id == BR._all) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean onCheckedChanged(int id) {
        if (id == BR._all) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    static {
        // Indices 4 to 15 are keyed by view id. The root at 0 and the two text fields and the
        // checkbox at 1 to 3 are not, and every index must stay below the size of 16 used in
        // mapViews.
        viewIdToIndex.put(R.id.nameMaxTextView, 4);
        viewIdToIndex.put(R.id.name_divider, 5);
        viewIdToIndex.put(R.id.descriptionMaxTextView, 6);
        viewIdToIndex.put(R.id.description_detail, 7);
        viewIdToIndex.put(R.id.description_divider, 8);
        viewIdToIndex.put(R.id.category_title, 9);
        viewIdToIndex.put(R.id.categoryLabelTextView, 10);
        viewIdToIndex.put(R.id.category_guide, 11);
        viewIdToIndex.put(R.id.category_divider, 12);
        viewIdToIndex.put(R.id.searchIncludedContainer, 13);
        viewIdToIndex.put(R.id.search_title, 14);
        viewIdToIndex.put(R.id.search_description, 15);
    }

    public SearchPageBinding(DataBindingComponent component, View view) {
        this(component, view, mapViews(component, view));
    }

    private SearchPageBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The argument order follows the PageBinding constructor: category divider at 12,
        // description divider at 8, description field at 2, name divider at 5, name field at 1 and
        // checkbox at 3.
        super(component, view, (View) bindings[12], (View) bindings[8], (EditText) bindings[2], (View) bindings[5],
                (EditText) bindings[1], (CheckBox) bindings[3]);
        descriptionEditText.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        nameEditText.setTag(null);
        checkBox.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The value 16 matches masks 25, 26 and 28, so the first b() fills all three widgets.
            dirtyFlags = 16;
        }
        j();
    }

    // Collects the layout's views by index (0 is the root) and checks their types.
    private static Object[] mapViews(DataBindingComponent component, View view) {
        Object[] bindings = new Object[16];
        ViewDataBinding.g(component, view, bindings, viewIdToIndex, true);
        View categoryDivider = (View) bindings[12];
        TextView categoryGuide = (TextView) bindings[11];
        TextView categoryLabel = (TextView) bindings[10];
        TextView categoryTitle = (TextView) bindings[9];
        TextView descriptionDetail = (TextView) bindings[7];
        View descriptionDivider = (View) bindings[8];
        EditText descriptionEditText = (EditText) bindings[2];
        TextView descriptionMax = (TextView) bindings[6];
        View nameDivider = (View) bindings[5];
        EditText nameEditText = (EditText) bindings[1];
        TextView nameMax = (TextView) bindings[4];
        TextView searchDescription = (TextView) bindings[15];
        CheckBox checkBox = (CheckBox) bindings[3];
        ConstraintLayout searchContainer = (ConstraintLayout) bindings[13];
        TextView searchTitle = (TextView) bindings[14];
        return bindings;
    }
}
