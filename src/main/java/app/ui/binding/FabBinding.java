/*
 * Binds a floating action button whose click calls onBrightnessChanged(0) on the
 * BrightnessListener model. setModel stores the model, and invalidateAll() marks bit 2.
 * executeBindings() attaches the click listener only when bit 2 is set, so the listener goes on
 * once per full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;

import app.listener.BrightnessListener;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

public final class FabBinding extends FloatingButtonBinding implements ClickHandler {

	public final ItemClickListener clickListener;
	public long dirtyFlags;

	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		// Only the two guidelines need ids. Slot 0 is the root and slot 1 the button, both found
		// by binding tags, which gives the four slots passed to mapBindings.
		VIEW_IDS.put(R.id.guideline_start, 2);
		VIEW_IDS.put(R.id.guideline_end, 3);
	}

	public FabBinding(View view) {
		this(view, ViewDataBinding.mapBindings(null, view, 4, null, VIEW_IDS));
	}

	// Maps the layout's views once and hands them to the base binding
	private FabBinding(View view, Object[] bindings) {
		super(null, view,
				(FloatingActionButton) bindings[1]);
		Guideline guidelineEnd = (Guideline) bindings[3];
		Guideline guidelineStart = (Guideline) bindings[2];
		// All bits are set here, then replaced by 2 when invalidateAll() runs at the end of the constructor.
		this.dirtyFlags = -1L;
		this.fab.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		this.setRootTag(view);
		// Only one source id is used, and onClick ignores it.
		this.clickListener = new ItemClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		// Variable id 20 carries the model; any other id returns false.
		if (20 == variableId) {
			this.setModel((BrightnessListener) variable);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setModel(final BrightnessListener model) {
		this.model = model;
		// notify PropertyChanged
		synchronized (this) {
			// Bit 1 records the new model. executeBindings() acts only on bit 2, so a new model alone leaves the
			// button as it is.
			this.dirtyFlags = this.dirtyFlags | 1;
		}
		this.notifyPropertyChanged(20);
		this.requestRebind();
	}

	// Listeners

	@Override
	public final void onClick(int sourceId) {
		// Every click sends brightness 0, and clicks are dropped while no model is set.
		final BrightnessListener model = FabBinding.this.model;
		if (model != null) {
			model.onBrightnessChanged(0);
		}
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object,
									final int fieldId) {
		return false;
	}

	@Override
	public final void executeBindings() {
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 2) != 0) {

			this.fab.setOnClickListener(clickListener);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any pending bits are replaced, not combined, because bit 2 alone covers all the work
			// executeBindings() does.
			this.dirtyFlags = 2;
		}
		this.requestRebind();
	}

}
