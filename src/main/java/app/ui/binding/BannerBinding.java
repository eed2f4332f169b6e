/*
 * Binds a DeviceModel to a banner's image and text views. setViewModel, or setVariable with id 21,
 * stores the model, marks flag 1 and requests a rebind, while invalidateAll marks flag 2.
 * executeBindings later takes and clears the flags under the binding's lock and, when either flag
 * is set, pushes the model's image drawable and HTML description into the views. The flags field
 * is the state these methods share, and every access to it synchronizes on the binding.
 */
package app.ui.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

import app.layout.LightingUtils;
import app.model3.DeviceModel;

public final class BannerBinding extends AdapterImageViewBinding {
    /**
     * Maps the container view id to slot 3 of the bindings array.
     */
    public static final SparseIntArray idMap;
    /**
     * Bit set of pending changes: bit 1 for a new model and bit 2 for a full invalidation. It is
     * read and reset only while holding the binding's lock.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        sparseIntArray.put(R.IdResources.ll_iv_container, 3);
    }

    @Override
    public final void setViewModel(DeviceModel deviceModel) {
        // The model is stored before the flag is raised, so the rebind that the flag triggers sees
        // the new model.
        this.viewModel = deviceModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        int i;
        // Copying and clearing in one locked step means a change flagged during binding sets a
        // fresh bit that a later pass handles.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DeviceModel deviceModel = this.viewModel;
        // Mask 3 covers a model change as well as a full invalidation.
        if ((j & 3) == 0 || deviceModel == null) {
            i = 0;
        } else {
            // A zero resource id means no description, and the text step below skips any id that
            // is not above zero.
            i = deviceModel.descriptionResId;
        }
        if ((j & 3) != 0) {
            View view = this.imageView;
            // A null model clears the background instead of leaving the previous device's image in
            // place.
            view.setBackground(deviceModel == null ? null : LightingUtils.getDrawableCompat(view.getContext(), deviceModel.image));
            TextView textView = this.textView;
            // When the id is 0, for example with a null model, the text view keeps whatever it
            // showed before.
            if (i > 0) {
                // The string resource is parsed as HTML with flags 0, so markup inside it renders
                // as styled text.
                textView.setText(Html.fromHtml(textView.getContext().getString(i), 0));
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Flag 2 falls inside mask 3 in executeBindings(), so a full invalidation rebinds the views even
            // when the model is unchanged.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (21 != i) {
            return false;
        }
        // Setting id 21 through setVariable() goes through setViewModel, so both paths mark the same flag.
        setViewModel((DeviceModel) obj);
        return true;
    }

    public BannerBinding(DataBindingComponent bindingComponent, View view, ImageView imageView, TextView textView) {
        super(bindingComponent, view, imageView, textView);
    }
}
