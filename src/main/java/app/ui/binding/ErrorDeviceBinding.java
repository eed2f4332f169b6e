package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.lighting.state.ColorSettingsState;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;

/**
 * Both clicks come back through onClick with a source id, and it reads viewModel at click time.
 */
public final class ErrorDeviceBinding extends SpeakerOnboardingErrorBinding implements ClickHandler {
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    public final ItemClickListener primaryCallback;
    public final ItemClickListener secondaryCallback;
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.fl_device_container, 3);
        VIEW_INDICES.put(R.id.iv_error_bg, 4);
        VIEW_INDICES.put(R.id.iv_error_device_icon, 5);
        VIEW_INDICES.put(R.id.tv_error_device_status, 6);
        VIEW_INDICES.put(R.id.tv_error_device_message, 7);
    }

    public ErrorDeviceBinding(final View view) {
        // The constructor below reads slots 0, 1 and 2 of this array, and VIEW_INDICES assigns
        // slots 3 to 7, so the two sets must not overlap.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, VIEW_INDICES));
    }

    // The layout's views are mapped once and then handed to the base binding.
    private ErrorDeviceBinding(final View view, final Object[] views) {
        super(null, view, (AppCompatButton) views[2], (RelativeLayout) views[0], (TextView) views[1]);
        // Starting at -1 sets every bit, so every bit test in executeBindings() passes until the flags are first
        // cleared.
        this.dirtyFlags = -1L;
        this.button.setTag(null);
        this.layout.setTag(null);
        this.textView.setTag(null);
        this.setRootTag(view);
        // Ids 1 and 2 are the sourceId values onClick receives. executeBindings() wires id 1 to the text view
        // and id 2 to the button.
        this.primaryCallback = new ItemClickListener(this, 1);
        this.secondaryCallback = new ItemClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(final int sourceId) {
        // Id 1 (text view) clears saturation and id 2 (button) clears hue, each through executeBindings(null).
        // Other ids, or a null viewModel, do nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                final ColorSettingsState viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hue.setValue(null);
                }
            }
        }
        else {
            final ColorSettingsState viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                viewModel2.saturation.setValue(null);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 0x2, set by invalidateAll(), rewires the listeners. Bit 0x1 from setVariable() needs no work here
        // because onClick reads the current viewModel.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.button.setOnClickListener(this.secondaryCallback);
            this.textView.setOnClickListener(this.primaryCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object viewModel) {
        // Only id 41 is accepted. A non-null value that is not a ColorSettingsState throws
        // ClassCastException.
        if (41 == variableId) {
            this.viewModel = (ColorSettingsState)viewModel;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
