/*
 * Sets the title of a product-selection list from a SelectProductViewModel. setVariable() stores
 * the model, and executeBindings() registers its pageTitle in observable slot 0 and hands the int
 * to AppUtils.setTextFromResource(). Later pageTitle.set() calls come back through onFieldChange()
 * and schedule the next pass. dirtyFlags is read and written only under the lock on this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.util.AppUtils;
import app.pairing4.SelectProductViewModel;

/**
 * Binds a SelectProductViewModel's pageTitle to statusText. Dirty bits: 1 pageTitle, 2 new holder, 4
 * full refresh; mask 7 covers all three.
 */
public final class SelectProductItemBinding extends RecyclerTextBinding {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags;

    // constant
    static {
        // These four views are mapped by id to indexes 2 to 5 of the bindings array.
        viewIdMap.put(R.id.guideline_start, 2);
        viewIdMap.put(R.id.guideline_end, 3);
        viewIdMap.put(R.id.view, 4);
        viewIdMap.put(R.id.rv_item_select_product, 5);
    }

    // init
    public SelectProductItemBinding(DataBindingComponent bindingComponent, View root,
                                    RecyclerView recyclerView, TextView statusText, View divider) {

        super(bindingComponent, root, recyclerView, statusText, divider);
    }

    // observable field changed (local field id, observable, field id)
    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        // Case 0 matches the slot given to updateRegistration() in executeBindings(); other ids return false.
        switch (fieldValue) {
            case 0 -> {
                // Only property id 0, a whole-value change, marks pageTitle dirty.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            default -> {
                return false;
            }
        }
    }

    // set view model fields (id, field holder)
    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {
        // A holder of another type throws ClassCastException; null is stored, and the next pass
        // then passes 0.
        if (41 == fieldValue) {
            adapterHolder = (SelectProductViewModel) fieldHolder;

            synchronized (this) {
                dirtyFlags |= 2L;
            }

            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flagNew;
        synchronized (this) {
            // Bits are taken and cleared under the lock, so a change arriving during the update is
            // kept for the next pass.
            flagNew = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Stays 0 when the model or its pageTitle is null.
        int fieldValue = 0;
        SelectProductViewModel fieldHolder2 = adapterHolder;
        if ((flagNew & 7L) != 0) {

            ObservableInt fieldHolder1 = (fieldHolder2 == null) ? null : fieldHolder2.pageTitle;
            // Registering on each pass moves the observer onto the current model's pageTitle and
            // drops the old one; with null the slot is cleared.
            updateRegistration(0, fieldHolder1);

            if (fieldHolder1 != null)
                fieldValue = fieldHolder1.get();
        }

        // For example, invalidateAll() sets 4 and 4 & 7 = 4, so the first pass after it always
        // writes the text.
        if ((flagNew & 7L) != 0) {
            AppUtils.setTextFromResource(statusText, fieldValue);
        }
    }

    // has binding
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
