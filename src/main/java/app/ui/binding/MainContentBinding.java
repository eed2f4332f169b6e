package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.syladex.SpeakerListViewModel;

import com.selravik.tradfri.lighting.R;

/**
 * List-screen binding with an accept button. Its only view work is attaching the click callback;
 * the view model is read when the click happens.
 */
public final class MainContentBinding extends ContentBaseBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.IdResources.main_guideline_start, 2);
        sViewsWithIds.put(R.IdResources.main_guideline_end, 3);
        sViewsWithIds.put(R.IdResources.main_content, 4);
        sViewsWithIds.put(R.IdResources.recyclerView, 5);
    }
    // views
    public final ItemClickListener mClickCallback;

    public MainContentBinding(View root) {
        // The array length 6 covers slots 0 to 5.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private MainContentBinding(View root, Object[] bindings) {
        super(null, root
            , (AppCompatButton) bindings[1]
            , (RelativeLayout) bindings[4]
            , (RecyclerView) bindings[5]
        );
        final Guideline guidelineEnd = (Guideline) bindings[3];
        final Guideline guidelineStart = (Guideline) bindings[2];
        this.acceptButton.setTag(null);
        final ConstraintLayout mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // The callback must exist before invalidateAll(), so the first pass of executeBindings() has a listener to attach.
        this.mClickCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }
    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, and only that bit attaches the listener in executeBindings().
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int callbackArg_0) {
        // localize variables for thread safety
        SpeakerListViewModel viewModel = mViewModel;

        // A click before the view model is set does nothing.
        if (viewModel != null) {
            // With closeOnAccept set, the method returns after the selection and host calls, so
            // acceptClicked gets nothing. Otherwise only acceptClicked receives TRUE.
            if (viewModel.getInitialized()) {
                viewModel.selection.setValue(null);
                viewModel.getApiManager().clearCache();
                return;
            }
            viewModel.acceptClicked.setValue(Boolean.TRUE);
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Setting the view model raises 0x1, which executeBindings() does not act on. The click callback reads
        // mViewModel directly, so no rebind is needed for clicks to see it.
        if (41 == variableId) {
            this.mViewModel = (SpeakerListViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }
    // pushes the pending values into the views
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.acceptButton.setOnClickListener(mClickCallback);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
