/*
 * Binds a layout that wraps one included inner binding and hands it the OptionItemModel set on
 * this binding. A long of dirty bits records what changed: the inner binding reporting a change
 * sets bit 1, setting the view model sets bit 2, and invalidateAll() sets bit 4. executeBindings()
 * takes and clears those bits under the lock and then always lets the inner binding run its own
 * pending work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;

import app.viewmodel.OptionItemModel;

public final class AddTimersBinding extends TextActionBinding {
	/**
	 * Sized for six bound slots; the view at index 1 includes add_timers_common_layout, whose root
	 * is placed at index 2.
	 */
	public static final IncludedLayouts sIncludes;
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sIncludes = new IncludedLayouts(6);
		sIncludes.setIncludes(1, new String[]{"add_timers_common_layout"}, new int[]{
				2}, new int[]{R.layout.add_timers_common_layout});

		// Views with an ID but no bound expression, placed at indices 3 to 5.
		sViewsWithIds.put(R.IdResources.guideline_start, 3);
		sViewsWithIds.put(R.IdResources.guideline_end, 4);
		sViewsWithIds.put(R.IdResources.heading, 5);
	}

	/**
	 * Read and written only inside synchronized (this); zero means no work is pending here.
	 */
	public long mDirtyFlags;

	public AddTimersBinding(DataBindingComponent e, View view, TextView textView, ActionRowBinding actionRowBinding) {
		super(e, view, textView, actionRowBinding);
	}

	@Override
	public final void executeBindings() {
		long j;
		// Snapshot and clear together, so a change flagged during the pass sets a fresh bit for
		// the next pass instead of being wiped.
		synchronized (this) {
			j = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		OptionItemModel optionItemModel = this.mViewModel;
		// 6 is bits 2 (view model set) and 4 (from invalidateAll()), so an inner binding change alone (bit 1)
		// does not pass the view model again.
		if ((6 & j) != 0) {
			this.innerBinding.setViewModel(optionItemModel);
		}
		// Unconditional, so the inner binding's own pending changes are applied even when no bit
		// here was set.
		executeBindingsOn(this.innerBinding);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the inner binding counts too, since executeBindings() runs it.
		if (this.innerBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigned rather than ORed, replacing bits 1 and 2 with the full-refresh bit.
			this.mDirtyFlags = 4;
		}
		this.innerBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object obj, int i2) {
		// Only field id 0, the inner binding, with change id 0 is tracked; any other pair returns
		// false and leaves the flags as they were.
		if (i != 0) {
			return false;
		}
		ActionRowBinding actionRowBinding = (ActionRowBinding) obj;
		if (i2 != 0) {
			return false;
		}
		synchronized (this) {
			this.mDirtyFlags |= 1;
		}
		return true;
	}

	@Override
	public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Handed on so the inner binding uses the same lifecycle owner as this one.
		this.innerBinding.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final boolean setVariable(int i, Object obj) {
		// Only variable id 41 is accepted; for example setVariable(40, x) returns false and stores
		// nothing.
		if (41 != i) {
			return false;
		}
		this.mViewModel = (OptionItemModel) obj;
		synchronized (this) {
			this.mDirtyFlags |= 2;
		}
		notifyPropertyChanged(41);
		requestRebind();
		return true;
	}
}
