/*
 * Shows or hides a device-search card's content layout from the Boolean held in
 * SelectDeviceViewModel.statusLiveData. Setting the view model, a live-data change reported
 * through onFieldChange() and invalidateAll() each set their own dirty bit. executeBindings()
 * clears the bits under the lock and, if any was set, re-registers the live data and applies the
 * visibility.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.selravik.tradfri.lighting.R;

import app.pairing4.SelectDeviceViewModel;

public final class FindingDeviceBinding extends CardItemBinding {
	/**
	 * Maps three view IDs to indices 1 to 3 for views the layout holds but never binds.
	 */
	public static final android.util.SparseIntArray sViewsWithIds;



	public long mDirtyFlags;

	static {
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.IdResources.cv_finding_your_device, 1);
		sViewsWithIds.put(R.IdResources.notificationImageView, 2);
		sViewsWithIds.put(R.IdResources.notificationTextView, 3);
	}

	public FindingDeviceBinding(DataBindingComponent e, View view, CardView cardView, LinearLayout
			linearLayout, ImageView imageView, TextView textView) {
		super(e, view, cardView, linearLayout, imageView, textView);
	}

	@Override
	public final void setViewModel(SelectDeviceViewModel selectDeviceViewModel) {
		// Also reached through setVariable(); notifyPropertyChanged(41) tells this binding's own
		// observers that the variable changed.
		this.mViewModel = selectDeviceViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 2;
		}
		notifyPropertyChanged(41);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		int visibility;
		long j;
		synchronized (this) {
			j = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		SelectDeviceViewModel selectDeviceViewModel = this.mViewModel;
		// 7 is bits 1 (live data changed), 2 (view model set) and 4 (from invalidateAll()); any one of them
		// refreshes visibility.
		long j2 = j & 7;
		boolean visibility2 = false;
		if (j2 != 0) {
			Boolean bool = null;
			MutableLiveData statusLiveData = selectDeviceViewModel != null ? selectDeviceViewModel.statusLiveData : null;
			// Registers field id 0 on the current live data, replacing any earlier registration,
			// so a new value comes back through onFieldChange().
			updateLiveDataRegistration(0, statusLiveData);
			Boolean statusLiveData2 = statusLiveData != null ? (Boolean) statusLiveData.getValue() : bool;
			// A null view model, null live data or null value all unbox to false, which hides the
			// layout.
			visibility2 = ViewDataBinding.safeUnbox(statusLiveData2);
		}
		if (j2 != 0) {
			View view = this.contentLayout;
			if (visibility2) {
				// 0 is View.VISIBLE and 8 is View.GONE.
				visibility = 0;
			} else {
				visibility = 8;
			}
			view.setVisibility(visibility);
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
			// Assigned rather than ORed, so the result is a full refresh whatever was pending.
			this.mDirtyFlags = 4;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object obj, int i2) {
		// Only field 0 with change id 0 marks bit 1; anything else returns false.
		if (i != 0) {
			return false;
		}
		MutableLiveData liveData = (MutableLiveData) obj;
		if (i2 != 0) {
			return false;
		}
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}
		return true;
	}

	@Override
	public final boolean setVariable(int i, Object obj) {
		if (41 != i) {
			return false;
		}
		setViewModel((SelectDeviceViewModel) obj);
		return true;
	}
}
