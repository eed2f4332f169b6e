package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.filter.viewmodel.FilterDataViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;

/**
 * Two-panel filter guide. A tap on the left panel raises filterSelection and a tap on the right
 * raises filterItems, both on the view model current at tap time.
 */
public final class FilterGuideBinding extends DualLayoutBinding implements ClickHandler {
    // View ids mapped to their slots in the bindings array.
    public static final SparseIntArray idMap = new SparseIntArray();
    public final ItemClickListener clickCallbackOne;
    public final ItemClickListener clickCallbackTwo;
    public long dirtyFlags = -1L;

    static {
        // Slots 0 to 2 are not listed here because the constructor reads them directly as the root
        // and the two panels.
        idMap.put(R.IdResources.device_title, 3);
        idMap.put(R.IdResources.inspect_filter_img, 4);
        idMap.put(R.IdResources.text_inspect_filter, 5);
        idMap.put(R.IdResources.text_inspect_filter_desc, 6);
        idMap.put(R.IdResources.image_with_remote, 7);
        idMap.put(R.IdResources.text_install_filter, 8);
        idMap.put(R.IdResources.text_install_filter_desc, 9);
    }

    public FilterGuideBinding(View view) {
        // 10 is the slot count, one past the highest index 9 used in idMap.
        this(view, ViewDataBinding.mapBindings(null, view, 10, null, idMap));
    }

    private FilterGuideBinding(View view, Object[] bindings) {
        super(null, view,
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[2]);

        TextView textView = (TextView) bindings[3];
        ImageView imageView = (ImageView) bindings[7];
        ImageView imageView2 = (ImageView) bindings[4];
        TextView textView2 = (TextView) bindings[5];
        TextView textView3 = (TextView) bindings[6];
        TextView textView4 = (TextView) bindings[8];
        TextView textView5 = (TextView) bindings[9];

        layoutLeft.setTag(null);
        layoutRight.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);

        setRootTag(view);
        // Callback ids 1 and 2 are the values handleCallback switches on.
        clickCallbackOne = new ItemClickListener(this, 1);
        clickCallbackTwo = new ItemClickListener(this, 2);
        // invalidateAll() sets flag 2, which makes the next executeBindings() attach these two callbacks to the panels.
        invalidateAll();
    }

    /**
     * Ids other than 1 and 2 are ignored, and with no view model set a tap does nothing.
     */
    @Override
    public final void onClick(int i) {
        if (i != 1) {
            if (i == 2) {
                FilterDataViewModel filterDataViewModel = viewModel;
                if (filterDataViewModel != null) {
                    filterDataViewModel.filterItems.setValue(null);
                    return;
                }
                return;
            }
            return;
        }
        FilterDataViewModel filterDataViewModel2 = viewModel;
        if (filterDataViewModel2 != null) {
            filterDataViewModel2.filterSelection.setValue(null);
        }
    }

    @Override
    public final void executeBindings() {
        boolean listenersDirty;
        synchronized (this) {
            // Flag 2 is only set by a full invalidation; listeners are attached then.
            listenersDirty = (dirtyFlags & 2) != 0;
            dirtyFlags = 0L;
        }
        if (listenersDirty) {
            layoutLeft.setOnClickListener(clickCallbackOne);
            layoutRight.setOnClickListener(clickCallbackTwo);
        }
    }

    /**
     * Any set flag counts as pending work, including the initial -1 before the constructor's invalidateAll().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Only variable id 41 is accepted. It sets flag 1, which executeBindings() never reads, so a new view
        // model rewires nothing and the handlers pick it up on the next tap.
        if (41 != i) {
            return false;
        }
        viewModel = (FilterDataViewModel) obj;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(41);
        requestRebind();
        return true;
    }
}
