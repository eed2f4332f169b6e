/*
 * Binds a speaker-remote panel, with a primary button, a secondary button and a text view, to a
 * DataViewModel and turns taps into LiveData signals on it. Three ItemClickListeners with ids 1 to
 * 3 feed onClick(), which chooses one of stateA to stateD by id. For the secondary button the
 * choice also depends on whether the data manager holds any sound remotes. Setting the view model
 * sets bit 1 and invalidateAll() sets bit 2. No observable is ever registered.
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
import app.lighting.state.DataViewModel;

public final class SpeakerRemoteBinding extends ActionPanelBinding implements ClickHandler {
	/**
	 * Unbound views go at indices 4 to 8 of the nine-slot array from mapBindings().
	 */
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();

		sViewsWithIds.put(R.IdResources.guideline_start, 4);
		sViewsWithIds.put(R.IdResources.guideline_end, 5);
		sViewsWithIds.put(R.IdResources.main_content, 6);
		sViewsWithIds.put(R.IdResources.iv_control_speaker_remote, 7);
		sViewsWithIds.put(R.IdResources.tv_speaker_remote, 8);

	}

	/**
	 * executeBindings() puts id 2 on the primary button, id 3 on the secondary button and id 1 on
	 * the text view.
	 */
	public final ItemClickListener mCallback2;
	public final ItemClickListener mCallback3;
	public final ItemClickListener mCallback1;
	/**
	 * Starts with every bit set; invalidateAll() at the end of the constructor narrows it to 2.
	 */
	public long mDirtyFlags = -1L;

	public SpeakerRemoteBinding(View view) {
		// Finds all nine views in one pass and hands the array to the private constructor.
		this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
	}

	private SpeakerRemoteBinding(View view, Object[] items) {
		// Index 2 is the primary button, 3 the secondary button, 7 the image, 6 the content layout
		// and 1 the text view.
		super(null, view, (AppCompatButton) items[2], (AppCompatButton) items[3], (AppCompatImageView) items[7],
				(ConstraintLayout) items[6], (TextView) items[1]);
		AppCompatButton primaryButton1 = (AppCompatButton) items[2];
		AppCompatButton appCompatButton = (AppCompatButton) items[3];
		Guideline guideline = (Guideline) items[5];
		Guideline guideline1 = (Guideline) items[4];
		AppCompatImageView appCompatImageView = (AppCompatImageView) items[7];
		ConstraintLayout constraintLayout = (ConstraintLayout) items[6];
		TextView textView = (TextView) items[1];
		TextView textView1 = (TextView) items[8];
		// Clears tags on the bound views and the root; setRootTag() then marks the root with this
		// binding.
		this.primaryButton.setTag(null);
		this.secondaryButton.setTag(null);
		((ConstraintLayout) items[0]).setTag(null);
		this.textView.setTag(null);
		setRootTag(view);
		this.mCallback2 = new ItemClickListener(this, 2);
		this.mCallback3 = new ItemClickListener(this, 3);
		this.mCallback1 = new ItemClickListener(this, 1);
		// Runs last so all fields are set; it sets bit 2, which makes the first executeBindings() pass attach
		// listeners.
		invalidateAll();
	}

	@Override
	public final void onClick(int i) {
		// Id 1 is the text view, 2 the primary button and 3 the secondary button; any other id
		// returns at once, and a null view model makes every tap do nothing.
		if (i != 1) {
			if (i != 2) {
				if (i != 3) {
					return;
				}
				DataViewModel dataViewModel = this.viewModel;
				if (dataViewModel != null) {
					// With one or more sound remotes stateD fires, otherwise stateB; for example
					// an empty list fires stateB.
					if (dataViewModel.dataManager.getAllSoundRemotes().size() > 0) {
						dataViewModel.stateD.setValue(null);
						return;
					} else {
						dataViewModel.stateB.setValue(null);
						return;
					}
				}
				return;
			}
			DataViewModel dataViewModel = this.viewModel;
			if (dataViewModel != null) {
				// The primary button always fires stateA with a null value.
				dataViewModel.stateA.setValue(null);
				return;
			}
			return;
		}
		DataViewModel dataViewModel = this.viewModel;
		if (dataViewModel != null) {
			// The text view fires stateC.
			dataViewModel.stateC.setValue(null);
		}
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}

		// Bit 2 comes only from invalidateAll(). Listeners read the view model at click time, so setting one
		// (bit 1) does not rebind them.
		if ((0x2L & dirtyFlags) != 0) {
			primaryButton.setOnClickListener(mCallback2);
			secondaryButton.setOnClickListener(mCallback3);
			textView.setOnClickListener(mCallback1);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigned rather than ORed, so a pending bit 1 is replaced by the full-refresh bit.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object o, int i1) {
		// Nothing is registered, so every change notice is ignored.
		return false;
	}

	@Override
	public final boolean setVariable(int i, Object o) {
		// Any id other than 41 returns false and leaves viewModel unchanged.
		if (41 == i) {
			this.viewModel = (DataViewModel) o;
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			notifyPropertyChanged(41);
			requestRebind();
			return true;
		}
		return false;
	}

	// The view model under the name this binding keeps it.
	public DataViewModel viewModel;
}
