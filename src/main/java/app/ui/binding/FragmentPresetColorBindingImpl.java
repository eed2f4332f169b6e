/*
 * Binding for a layout holding one RecyclerView. It accepts a ColorPresetViewModel under variable
 * id 41 but keeps no reference to it, and its only dirty bit signals that a rebind is pending.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.colorpresets.ColorPresetViewModel;

/**
 * No view reads a variable, so executeBindings() only clears flags.
 */
public final class FragmentPresetColorBindingImpl extends FragmentPresetColorBinding {
	/**
	 * Maps the RecyclerView's ID to index 1.
	 */
	public static final android.util.SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.IdResources.rv_preset_color, 1);
	}

	public long mDirtyFlags;

	public FragmentPresetColorBindingImpl(DataBindingComponent e, View view, RecyclerView
			recyclerView) {
		super(e, view, recyclerView);
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Bit 2 makes hasPendingBindings() report pending work until the next executeBindings() clears it.
			this.mDirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object obj, int i2) {
		// Nothing is ever registered, so no field change is tracked.
		return false;
	}

	@Override
	public final boolean setVariable(int i, Object obj) {
		// Id 41 returns true after only a cast, so setting it marks no bit and requests no rebind;
		// other ids return false.
		if (41 != i) {
			return false;
		}
		ColorPresetViewModel colorPresetViewModel = (ColorPresetViewModel) obj;
		return true;
	}
}
