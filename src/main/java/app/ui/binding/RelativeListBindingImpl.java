/*
 * Binds a RemoteListViewModel to a title and a clickable container. setVariable with id 41 stores
 * the model and sets bit 0x2, a change to its observable title sets bit 0x1, and invalidateAll()
 * sets bit 0x4. executeBindings() takes and clears the flags under the lock. It re-reads and
 * re-registers the title on any bit, and attaches the click listener only on a full rebind. A tap
 * on the container reaches onClick, which posts to the model's showItems.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.RemoteListViewModel;
import com.selravik.tradfri.lighting.R;

public final class RelativeListBindingImpl extends RelativeListBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 8 come from these layout ids. Slots 0 to 2 are the root and two views found
        // by tag.
        sViewsWithIds.put(R.id.view_divider, 3);
        sViewsWithIds.put(R.id.tv_new_remote, 4);
        sViewsWithIds.put(R.id.iv_new_remote, 5);
        sViewsWithIds.put(R.id.iv_arrow, 6);
        sViewsWithIds.put(R.id.ll_room_compatibles, 7);
        sViewsWithIds.put(R.id.rv_existing_remote, 8);
    }

    @Nullable
    public final ItemClickListener clickCallback;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() narrows this to 0x4.
     */
    public long mDirtyFlags = -1;

    public RelativeListBindingImpl(View root) {
        // 9 is the slot count, one past the highest index, 8, in sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }

    private RelativeListBindingImpl(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[1], (RelativeLayout) bindings[2], (RecyclerView) bindings[8], (View) bindings[3]);
        // these views are only checked for their types
        ImageView arrowIcon = (ImageView) bindings[6];
        ImageView newRemoteIcon = (ImageView) bindings[5];
        LinearLayout roomCompatiblesLayout = (LinearLayout) bindings[7];
        TextView newRemoteText = (TextView) bindings[4];
        this.title.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // There is only one callback, so onClick ignores its source id.
        this.clickCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTitleLiveGet = 0;
        RemoteListViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableInt viewModelTitleLive = null;

        // Mask 0x7 covers all three bits, because a new title value, a new view model or a full
        // rebind each need the title read again.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitleLive = viewModel.title;
                }
                // Local field 0 is the id that onFieldChange() sends to onChangeViewModelTitle, which sets bit
                // 0x1.
                updateRegistration(0, viewModelTitleLive);

                if (viewModelTitleLive != null) {
                    // read viewModel.title.get()
                    viewModelTitleLiveGet = viewModelTitleLive.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The title is an int from an ObservableInt, so setText(int) treats it as a string
            // resource id.
            this.title.setText(viewModelTitleLiveGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The callback is final and does not depend on the view model, so only a full rebind
            // (bit 0x4) attaches it.
            this.container.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        RemoteListViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        // With no view model the tap does nothing. Otherwise showItems gets null, and its
        // observers are notified of the event.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.showItems.setValue(null);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the title registration, is handled, and other ids return
                // false.
                return onChangeViewModelTitle((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(androidx.databinding.ObservableInt viewModelTitle, int fieldId) {
        // field id 0 stands for any change of the observed value
        if (fieldId == 0) {
            // Only the flag is set here; true tells the caller the title change was recorded.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 41 is the view model. Bit 0x2 makes executeBindings() re-read its title field.
            case 41:
                this.viewModel = (RemoteListViewModel) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(41);
                super.requestRebind();
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    // flag mapping
    //   flag 0 (0x1L): viewModelTitle
    //   flag 1 (0x2L): viewModel
    //   flag 2 (0x4L): null
    // flag mapping end

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing loses nothing, since 0x4 falls in the 0x7 mask that
            // re-reads everything.
            mDirtyFlags = 0x4L;
        }
        super.requestRebind();
    }
}
