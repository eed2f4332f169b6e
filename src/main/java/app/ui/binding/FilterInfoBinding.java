/*
 * Wires three clickable layouts of a filter-help screen to a FilterStepsViewModel; each click
 * posts null into one LiveData of the model. Each ItemClickListener carries a source id and calls
 * back into onClick, which picks the LiveData from that id. The listeners are attached only when
 * bit 2 is set, which only invalidateAll does, so they are installed on the first pass and not
 * again when setVariable swaps the model. onClick reads viewModel at click time instead.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.tradfri.lighting.R;

import app.filter.viewmodel.FilterStepsViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

public final class FilterInfoBinding extends TripleLayoutBinding implements ClickHandler {
    /**
     * Maps layout ids to binding slots 4 to 13 for views that are found but not bound. Slots 0 to
     * 3 are the root and the three clickable layouts.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public final ItemClickListener mCallback;
    public final ItemClickListener mCallback2;
    public final ItemClickListener mCallback3;
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(R.id.device_title, 4);
        VIEW_ID_MAP.put(R.id.inspect_filter_img, 5);
        VIEW_ID_MAP.put(R.id.text_inspect_filter, 6);
        VIEW_ID_MAP.put(R.id.text_inspect_filter_desc, 7);
        VIEW_ID_MAP.put(R.id.image_with_remote, 8);
        VIEW_ID_MAP.put(R.id.text_install_filter, 9);
        VIEW_ID_MAP.put(R.id.text_install_filter_desc, 10);
        VIEW_ID_MAP.put(R.id.image_not_sure, 11);
        VIEW_ID_MAP.put(R.id.text__not_sure, 12);
        VIEW_ID_MAP.put(R.id.text_not_sure_desc, 13);
    }

    public FilterInfoBinding(View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 14, null, VIEW_ID_MAP));
    }

    private FilterInfoBinding(View view, Object[] bindings) {
        super(null, view, (LinearLayout) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[3]);
        // -1 marks every bit pending until the invalidateAll call below replaces it with 2.
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
        this.centerLayout.setTag(null);
        this.rightLayout.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        // The source ids are 1 for cardView, 2 for centerLayout and 3 for rightLayout, following
        // the pairing in executeBindings.
        this.mCallback = new ItemClickListener(this, 3);
        this.mCallback2 = new ItemClickListener(this, 1);
        this.mCallback3 = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        FilterStepsViewModel vm;
        // A click with no model is dropped. Example: tapping centerLayout runs mCallback3 with id
        // 2, which sets filterCount to null.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3 && (vm = this.viewModel) != null) {
                    vm.filterLevels.setValue(null);
                }
            } else if (this.viewModel != null) {
                this.viewModel.filterCount.setValue(null);
            }
        } else if (this.viewModel != null) {
            this.viewModel.filterState.setValue(null);
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((j & 2) != 0) {
            this.cardView.setOnClickListener(this.mCallback2);
            this.centerLayout.setOnClickListener(this.mCallback3);
            this.rightLayout.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (41 == variableId) {
            // The new model only needs to be stored, because onClick reads viewModel when a click
            // happens rather than at bind time.
            this.viewModel = (FilterStepsViewModel) value;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }
}
