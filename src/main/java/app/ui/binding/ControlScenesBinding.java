/*
 * Binds the control-scenes layout to a ConnectionStateViewModel that arrives through setVariable.
 * Two ItemClickListeners, each built with this binding as handler and an id that onClick switches
 * on, clear one of two event LiveData fields on the current view model. executeBindings() attaches
 * those listeners only after invalidateAll(). dirtyFlags, guarded by this object's lock, is how
 * setVariable and invalidateAll() tell it there is work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.selravik.tradfri.lighting.R;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.ConnectionStateViewModel;

public final class ControlScenesBinding extends FragmentControlScenesBinding implements ClickHandler {

	// Views
	public final AppCompatButton secondaryButton;
	public final ItemClickListener sceneClickListener;
	public final ItemClickListener linkClickListener;
	public long dirtyFlags;

	/**
	 * Maps layout view ids to the slots mapBindings fills. Slots 0 to 2 are not listed and come
	 * from the layout's binding tags, which the constructor then clears with setTag(null).
	 */
	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.guideline_start, 3);
		VIEW_IDS.put(R.id.guideline_end, 4);
		VIEW_IDS.put(R.id.iv_control_scenes, 5);
		VIEW_IDS.put(R.id.tv_control_scenes, 6);
		VIEW_IDS.put(R.id.tv_control_scenes_description, 7);
		VIEW_IDS.put(R.id.tv_control_scenes_link, 8);
	}

	public ControlScenesBinding(final View view) {
		// Nine slots hold the root at 0, the two bound buttons at 1 and 2, and the six ids in
		// VIEW_IDS at 3 to 8.
		this(view, ViewDataBinding.mapBindings(null, view, 9, null, VIEW_IDS));
	}

	// Maps the layout's views once and hands them to the base binding
	private ControlScenesBinding(final View view, final Object[] bindings) {
		// Slot 2 goes to the base binding as its button and slot 8, the link text view, as its
		// text view. The guidelines and other views below are cast but kept only as locals.
		super(null, view,
				(AppCompatButton) bindings[2],
				(TextView) bindings[8]);
		Guideline guidelineEnd = (Guideline) bindings[4];
		Guideline guidelineStart = (Guideline) bindings[3];
		AppCompatImageView ivControlScenes = (AppCompatImageView) bindings[5];
		TextView tvControlScenes = (TextView) bindings[6];
		TextView tvControlScenesDescription = (TextView) bindings[7];
		// All bits are set first, and invalidateAll() at the end replaces them with 2 so the first
		// executeBindings() attaches the listeners.
		this.dirtyFlags = -1L;
		AppCompatButton btLink = (AppCompatButton) bindings[2];
		btLink.setTag(null);
		ConstraintLayout container = (ConstraintLayout) bindings[0];
		container.setTag(null);
		this.secondaryButton = (AppCompatButton) bindings[1];
		this.secondaryButton.setTag(null);
		this.setRootTag(view);
		// In executeBindings(), id 2 is wired to the base button and id 1 to secondaryButton.
		this.sceneClickListener = new ItemClickListener(this, 2);
		this.linkClickListener = new ItemClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		// Id 41 is the only variable accepted, and any other id returns false. Bit 1 is set, but
		// executeBindings() acts only on bit 2, so a new view model changes no views. The click
		// handler reads the view model at click time.
		if (41 == variableId) {
			this.viewModel = (ConnectionStateViewModel) variable;
			// notify PropertyChanged
			synchronized (this) {
				this.dirtyFlags = this.dirtyFlags | 1;
			}
			this.notifyPropertyChanged(41);
			this.requestRebind();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onClick(int sourceId) {
		// Source 1, from secondaryButton, clears errorEvents, and source 2, from the base button,
		// clears loadingEvents. Each delivers null to that LiveData's active observers. With no
		// view model set, clicks do nothing.
		switch (sourceId) {
			case 1:
				ConnectionStateViewModel loadingEvents = ControlScenesBinding.this.viewModel;
				if (loadingEvents != null) {
					loadingEvents.errorEvents.setValue(null);
				}
				break;
			case 2:
				ConnectionStateViewModel errorEvents = ControlScenesBinding.this.viewModel;
				if (errorEvents != null) {
					errorEvents.loadingEvents.setValue(null);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object,
									final int fieldId) {
		// No LiveData or observable fields are registered here, so no field change needs a rebind.
		return false;
	}

	@Override
	public final void executeBindings() {
		// The flags are read and cleared under the lock, so a change made during binding sets
		// fresh bits for the next pass instead of being lost.
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Bit 2 is set only by invalidateAll(), so the listeners are attached once per reset, not on every
		// view model change.
		if ((dirtyFlags & 2) != 0) {
			this.button.setOnClickListener(sceneClickListener);
			this.secondaryButton.setOnClickListener(linkClickListener);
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
			this.dirtyFlags = 2;
		}
		this.requestRebind();
	}

}
