/*
 * Shows a status line chosen from a SearchState. setVariable() with id 13 stores the state, and
 * executeBindings() passes its endIndex to AppUtils.setTextFromResource() for statusText. Dirty
 * bit 1 marks a new state and bit 2 a full refresh, so mask 3 catches both. Nothing is observed,
 * so later endIndex changes show only after another setVariable() or invalidateAll().
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model.SearchState;
import app.util.AppUtils;

public final class ConstraintTextBinding extends ViewDataBinding {

    public static final int FLAG_DEFAULT = 0;

    // members
    // view holders
    public final TextView statusText;

    // view model
    public SearchState viewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll() then replaces it with 2.
     */
    public long dirtyFlags = -1;

    public ConstraintTextBinding(View root) {
        // mapBindings() collects 2 views from root with no id map: index 0 is the ConstraintLayout
        // and index 1 is statusText.
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }

    // init layout
    private ConstraintTextBinding(View root, Object[] bindings) {
        super(FLAG_DEFAULT, root, null);

        ((ConstraintLayout) bindings[0]).setTag(null);
        statusText = (TextView) bindings[1];
        statusText.setTag(null);

        setRootTag(root);
        // Called last so the first pass after construction sets the text.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {

        if (13 == fieldValue) {
            viewModel = (SearchState) fieldHolder;

            synchronized (this) {
                dirtyFlags |= 1L;
            }

            notifyPropertyChanged(13);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flagNew;
        synchronized (this) {
            flagNew = dirtyFlags;
            dirtyFlags = 0L;
        }

        // With no state set, 0 is passed to setTextFromResource().
        int fieldValue = 0;
        SearchState fieldHolder1 = viewModel;
        if ((flagNew & 3L) != 0) {

            if (fieldHolder1 != null)
                fieldValue = fieldHolder1.endIndex;
        }

        if ((flagNew & 3L) != 0) {
            AppUtils.setTextFromResource(statusText, fieldValue);
        }
    }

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
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
