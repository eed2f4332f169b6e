package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import ui.callback.IntCallback;
import app.state2.DeviceUiUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.RemoteDevice;
import app.pairing4.SelectProductViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

/**
 * Row binding over six view slots: root, right icon, title, subtitle, divider and arrow. Each bit
 * of mDirtyFlags marks one input, listed in the mapping at the bottom, and executeBindings() updates only the
 * views whose bits are set.
 */
public final class DeviceRowBinding extends ItemPickerBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Keys are view ids and values are indexes into the bindings array. Slot 4 becomes the
        // divider and slot 5 the first ImageView argument of the base constructor.
        sViewsWithIds.put(R.IdResources.v_divider, 4);
        sViewsWithIds.put(R.IdResources.iv_arrow, 5);
    }
    // views
    public final ConstraintLayout mRoot;
    public final ItemClickListener mClickCallback;

    public DeviceRowBinding(View root) {
        // The array length 6 must exceed the highest slot read in the private constructor, which
        // is 5.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private DeviceRowBinding(View root, Object[] bindings) {
        super(null, root
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (View) bindings[4]
        );
        this.rightIcon.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The callback must exist before invalidateAll() runs, so that the first pass of executeBindings(), which sees flag
        // 0x40, has a listener to attach.
        this.mClickCallback = new ItemClickListener(this, 1);
        // This replaces the all-ones initial flags with 0x40 alone. After construction only the
        // click-listener step is pending, until a setter marks more bits.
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
            // Assignment, not OR, so any bits already set are dropped here.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is settings.selectedPosition, registered by updateLiveDataRegistration(0, ...) in executeBindings().
                return onChangeSettingsSelectedPosition((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsSelectedPosition(MutableLiveData selectedPosition, int fieldId) {
        // Only field id 0 marks the selected position dirty. Other ids return false and leave the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int callbackArg_0) {
        // localize variables for thread safety
        Integer position = mPosition;
        IntCallback item = mItem;

        // A null item makes the click do nothing. The position is passed through as is and may be
        // null.
        if (item != null) {
            item.onValueSelected((position));
        }
    }

    @Override
    public final void setItem(IntCallback Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public final void setViewModel(RemoteDevice ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public final void setPosition(Integer position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public final void setSettings(SelectProductViewModel Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // These ids must match the ones each setter passes to notifyPropertyChanged(): 31 position, 20 item, 41
        // settings, 21 viewModel.
        if (31 == variableId) {
            setPosition((Integer) variable);
            return true;
        }
        if (20 == variableId) {
            setItem((IntCallback) variable);
            return true;
        }
        if (41 == variableId) {
            setSettings((SelectProductViewModel) variable);
            return true;
        }
        // Id 25 returns true so the caller sees it as handled, though no flag or field changes.
        if (25 == variableId) {
            // accepted, but not bound to any view
            Integer ignored = (Integer) variable;
            return true;
        }
        if (21 == variableId) {
            setViewModel((RemoteDevice) variable);
            return true;
        }
        // Unknown ids return false.
        return false;
    }
    // pushes the pending values into the views
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so bits set while the views update
            // stay pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        SelectProductViewModel settings = mSettings;
        RemoteDevice viewModel = mViewModel;
        int viewModelImageResId = 0;
        int safeUnboxPosition;
        int settingsSelectedPosition;
        // 0x4b is 0x40 | 0x8 | 0x2 | 0x1: a full refresh or a change to settings, position or
        // selectedPosition. Item (0x4) is left out because it is only read on click.
        if ((dirtyFlags & 0x4bL) != 0) {
            safeUnboxPosition = ViewDataBinding.safeUnbox(position);
            MutableLiveData selectedPosition = (settings != null) ? settings.selectedPosition : null;
            // This registers on every such pass, so a replaced settings object moves the watch to
            // its own selectedPosition. A null settings passes null.
            updateLiveDataRegistration(0, selectedPosition);
            settingsSelectedPosition = ViewDataBinding.safeUnbox(selectedPosition != null ? (Integer) selectedPosition.getValue() : null);
        } else {
            safeUnboxPosition = 0;
            settingsSelectedPosition = 0;
        }
        int viewModelHeadingResId;
        int viewModelDescriptionResId;
        // 0x60 is 0x40 | 0x20: a full refresh or a new viewModel. With a null viewModel all three
        // ids stay 0 and are still applied below.
        if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
            viewModelDescriptionResId = viewModel.descriptionResId;
            viewModelImageResId = viewModel.imageResId;
            viewModelHeadingResId = viewModel.headingResId;
        } else {
            viewModelHeadingResId = 0;
            viewModelDescriptionResId = 0;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.rightIcon.setImageResource(viewModelImageResId);
            AppUtils.setTextFromResource(this.titleText, viewModelHeadingResId);
            AppUtils.setTextFromResource(this.subtitleText, viewModelDescriptionResId);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Attached only on a full refresh, because the same callback object serves for the
            // whole life of the binding.
            this.mRoot.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x4bL) != 0) {
            DeviceUiUtils.applyTypeface(this.titleText, safeUnboxPosition, settingsSelectedPosition);
            DeviceUiUtils.applyTypeface(this.subtitleText, safeUnboxPosition, settingsSelectedPosition);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settings.selectedPosition
        flag 1 (0x2L): position
        flag 2 (0x4L): item
        flag 3 (0x8L): settings
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/

    // The row's variables under the names this binding keeps them.
    public Integer mPosition;
    public IntCallback mItem;
    public RemoteDevice mViewModel;
    public SelectProductViewModel mSettings;
}
