package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lighting.state.GroupIconState;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;

/**
 * Binds a GroupIconState. executeBindings() only attaches the two click listeners; the model is read only when a
 * click arrives.
 */
public final class AddSpeakerBinding extends ButtonImageTextBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_guideline_start, 3);
        sViewsWithIds.put(R.id.main_guideline_end, 4);
        sViewsWithIds.put(R.id.mainContentLayout, 5);
        sViewsWithIds.put(R.id.guideline_start, 6);
        sViewsWithIds.put(R.id.guideline_end, 7);
        sViewsWithIds.put(R.id.iv_add_speaker, 8);
        sViewsWithIds.put(R.id.description1, 9);
    }
    /**
     * Stays -1 until the constructor's invalidateAll() call sets it to 0x2.
     */
    public long mDirtyFlags = -1L;
    public final ItemClickListener mCallback1;
    public final ItemClickListener mCallback2;

    public AddSpeakerBinding(View root) {
        // The array has 10 slots: bound views 0 to 2, plus slots 3 to 9 from sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
    }

    // The views are mapped first so they can be handed to the superclass constructor.
    private AddSpeakerBinding(View root, Object[] bindings) {
        super(null, root
                , (AppCompatButton) bindings[2]
                , (AppCompatImageView) bindings[8]
                , (TextView) bindings[1]
                );
        this.primaryButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // The ids are crossed relative to field order. primaryButton gets mCallback2 (id 2,
        // groupAction2) and secondaryText gets mCallback1 (id 1, bright).
        mCallback1 = new ItemClickListener(this, 1);
        mCallback2 = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Setting the model marks bit 0, which executeBindings() never checks, so no view changes. Clicks pick
        // up the new model through mModel.
        if (41 == variableId) {
            mModel = (GroupIconState) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId) {
        GroupIconState model = mModel;

        // With no model, either click does nothing.
        switch(sourceId) {
            case 2: {
                if (model != null) {
                    model.name.setValue(null);
                }
                break;
            }
            case 1: {
                if (model != null) {
                    model.dimmer.setValue(null);
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryButton.setOnClickListener(mCallback2);
            this.secondaryText.setOnClickListener(mCallback1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/

    // The view model under the name this binding keeps it.
    public GroupIconState mModel;
}
