/*
 * Shows one explanatory card from a SceneListViewModel. Its title LiveData holds a WhatIsDataModel
 * giving an image, a description string and whether a tap-here link is offered. executeBindings
 * observes that LiveData through slot 0, so a posted value reaches onFieldChange and sets bit 1.
 * Bit 2 marks a new model and bit 4 a full refresh, and any of the three triggers the re-read. The
 * link's click listener is set only on a full refresh, and tapping it posts null to the model's
 * closeEvents.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.WhatIsDataModel;
import app.pairing4.SceneListViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

public final class GenericDescBinding extends IconTextBindingBase implements ClickHandler {

    /**
     * Maps layout ids to slots 4 to 7; tv_generic_desc, at slot 7, is passed to the superclass.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public final ItemClickListener mCallback;
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(R.id.cl_main, 4);
        VIEW_ID_MAP.put(R.id.guideline_start, 5);
        VIEW_ID_MAP.put(R.id.guideline_end, 6);
        VIEW_ID_MAP.put(R.id.tv_generic_desc, 7);
    }

    public GenericDescBinding(View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 8, null, VIEW_ID_MAP));
    }

    private GenericDescBinding(View view, Object[] bindings) {
        // Slots 1 to 3 are the icon, subtitle and value views whose tags are cleared below.
        super(null, view, (AppCompatImageView) bindings[1], (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.icon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        this.mCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        SceneListViewModel vm = this.viewModel;
        // Without a model the tap does nothing.
        if (vm == null) return;
        vm.closeEvents.setValue(null);
    }

    @Override
    public final void executeBindings() {
        long j;
        int anyIconRes;
        int valueVisibility;
        int descStringRes;
        WhatIsDataModel whatModel = null;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SceneListViewModel vm = this.viewModel;
        // 7 covers all three bits, so any change re-reads the LiveData.
        if ((j & 7) != 0) {
            MutableLiveData infoData = vm != null ? vm.title : null;
            // Registering a null LiveData drops any earlier observer, so a replaced model no
            // longer triggers rebinds.
            updateLiveDataRegistration(0, infoData);
            if (infoData != null) {
                whatModel = (WhatIsDataModel) infoData.getValue();
            }
            boolean showDescValue;
            // Example: on the first pass j is 4 and no model is set, so whatModel stays null.
            // Image 0 and text 0 are set and valueVisibility is 4, which is View.INVISIBLE.
            if (whatModel != null) {
                showDescValue = whatModel.getEnableTapHereLink();
                descStringRes = whatModel.getDescriptionResId();
                anyIconRes = whatModel.getImageResId();
            } else {
                showDescValue = false;
                descStringRes = 0;
                anyIconRes = 0;
            }
            if ((j & 7) != 0) {
                j = showDescValue ? j | 16 : j | 8;
            }
            // The value text stays in the layout but is hidden when there is no action
            valueVisibility = showDescValue ? 0 : 4;
        } else {
            anyIconRes = 0;
            valueVisibility = 0;
            descStringRes = 0;
        }
        if ((j & 7) != 0) {
            this.icon.setImageResource(anyIconRes);
            AppUtils.setTextFromResource(this.subtitleText, descStringRes);
            this.valueText.setVisibility(valueVisibility);
        }
        if ((j & 4) != 0) {
            // Bit 4 comes only from invalidateAll, so the listener is attached once. It needs no
            // rebinding because onClick reads the model at tap time.
            this.valueText.setOnClickListener(this.mCallback);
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
            // A plain assignment is enough because every mask in executeBindings includes bit 4.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (41 == variableId) {
            this.viewModel = (SceneListViewModel) value;
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }
}
