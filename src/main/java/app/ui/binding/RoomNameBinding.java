package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ObservableBoolean;

import app.layout.LightingUtils;
import app.pairing4.GroupSetupViewModel;

/**
 * The new-room screen (fragment_new_room): the name field, its next button, clear icon and error
 * label; the label shows while the view model holds an error. Dirty bits: 0x1 hasError, 0x2 new
 * view model, 0x4 full rebind.
 */
public final class RoomNameBinding extends InputRowBinding {
    public long mDirtyFlags = -1L;

    public RoomNameBinding(View root) {
        this(root, mapBindings(null, root, 5, null, null));
    }

    private RoomNameBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[1], (AppCompatEditText) bindings[2], (AppCompatImageView) bindings[3], (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        button.setTag(null);
        input.setTag(null);
        icon.setTag(null);
        label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupSetupViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean hasError = viewModel != null ? viewModel.getHasError() : null;
            updateRegistration(0, hasError);
            LightingUtils.setVisibleOrGone(label, hasError != null && hasError.get());
        }
        // The next button raises showStart, which the screen answers with submitNewRoom.
        if ((dirtyFlags & 0x4L) != 0) button.setOnClickListener(v -> { if (this.viewModel != null) this.viewModel.getShowStart().setValue(null); });
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (41 != variableId) {
            return false;
        }
        this.viewModel = (GroupSetupViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        requestRebind();
        return true;
    }
}
