/*
 * Keeps one EditText in step with the displayName LiveData of a FormViewModel. Change events and
 * setViewModel set bits in dirtyFlags. b() takes and clears those bits under the instance lock,
 * then reads the value again and writes it into the field. The constructor starts with the
 * initial-refresh bit set, so the field is filled on the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

public final class DisplayNameBinding extends InputBinding {
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Bit 1 means displayName changed, bit 2 means a new view model was set, and bit 4 means the
     * initial refresh is pending; mask 7 covers all three.
     */
    public long dirtyFlags = -1;

    @Override
    public final void b() {
        long flags;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so bits set while the refresh
            // runs wait for the next b() instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        FormViewModel viewModelValue = viewModel;
        String displayName = null;
        if ((flags & 7) != 0) {
            LiveData displayNameLive;
            // A null view model gives a null text, and that null is still passed to setText.
            if (viewModelValue != null) {
                displayNameLive = viewModelValue.displayName;
            } else {
                displayNameLive = null;
            }
            n(0, displayNameLive);
            if (displayNameLive != null) {
                displayName = (String) displayNameLive.getValue();
            }
        }

        if ((flags & 7) != 0) {
            TextViewBindingAdapter.setText(displayNameEditText, displayName);
        }

    }

    @Override
    public final void setViewModel(FormViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 lies inside mask 7, so the next b() reads displayName again from the new
            // model.
            dirtyFlags |= 2L;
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
        synchronized (this) {
            // True while any refresh bit is still pending.
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final boolean h(int id, Object obj, int i) {
        // Only slot 0, the displayName LiveData, is handled; any other slot reports no change.
        if (id != 0) {
            return false;
        }
        h0_2 observer = (h0_2)obj;
        return onDisplayNameChanged(i);
    }

    public final boolean onDisplayNameChanged(int id) {
        // Only a whole-object change sets bit 1 and returns true; any other field id leaves the
        // flags alone.
        if (id == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    static {
        // Index 2 must stay below the array size of 3 used in mapViews; the root at 0 and the
        // EditText at 1 are not keyed by id here.
        viewIdToIndex.put(R.id.displayNameGuide, 2);
    }

    public DisplayNameBinding(DataBindingComponent component, View view) {
        this(component, view, mapViews(component, view));
    }

    private DisplayNameBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (EditText) bindings[1]);
        displayNameEditText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Because 4 & 7 = 4, the first b() fills the field even before any view model is set.
            dirtyFlags = 4;
        }
        j();
    }

    // Collects the layout's views by index (0 is the root) and checks their types.
    private static Object[] mapViews(DataBindingComponent component, View view) {
        Object[] bindings = new Object[3];
        ViewDataBinding.g(component, view, bindings, viewIdToIndex, true);
        EditText displayNameEditText = (EditText) bindings[1];
        TextView displayNameGuide = (TextView) bindings[2];
        return bindings;
    }
}
