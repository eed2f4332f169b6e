/*
 * Binds the device-search onboarding screen, which has a view pager, a page indicator, a search
 * button and an included header binding. A SearchViewModel set through setVariable supplies two
 * Boolean LiveData values. executeBindings() registers both values so that onFieldChange marks
 * bits when they change, then maps statusLiveData to the button's visibility and countLiveData to
 * the header root's visibility. The button copies the current device index into deviceSelected.
 * The header follows this binding for invalidation, lifecycle owner, pending checks and execution.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.SearchViewModel;

public final class FragmentOnboardingDeviceInputBindingImpl extends FragmentOnboardingDeviceInputBinding implements ClickHandler {

	/**
	 * The include sits inside slot 0, the root. Passing INCLUDES to mapBindings makes slot 2
	 * receive a binding instead of a plain view.
	 */
	public static final IncludedLayouts INCLUDES;

	public static final SparseIntArray VIEW_IDS;

	public final ItemClickListener clickListener;
	public long dirtyFlags;

	static {
		// Seven slots. The banner layout goes at index 2, which the constructor casts to
		// CardItemBinding.
		INCLUDES = new IncludedLayouts(7);
		INCLUDES.setIncludes(0, new String[]{"finding_your_device_banner"}, new int[]{2},
				new int[]{R.layout.finding_your_device_banner});
		VIEW_IDS = new SparseIntArray();
		// Ids fill slots 3 to 6, and slot 1, the search button, comes from its binding tag.
		VIEW_IDS.put(R.id.vp_onboarding, 3);
		VIEW_IDS.put(R.id.ll_vpi_stv, 4);
		VIEW_IDS.put(R.id.indicator, 5);
		VIEW_IDS.put(R.id.ll_bottom, 6);
	}

	public FragmentOnboardingDeviceInputBindingImpl(View view) {
		this(view, ViewDataBinding.mapBindings(null, view, 7, INCLUDES, VIEW_IDS));
	}

	// Maps the layout's views once and hands them to the base binding
	private FragmentOnboardingDeviceInputBindingImpl(View view, Object[] bindings) {
		super(null, view,
				(AppCompatButton) bindings[1],
				(CardItemBinding) bindings[2],
				(ScrollingPagerIndicator) bindings[5],
				(ViewPager2) bindings[3]);
		LinearLayout llBottom = (LinearLayout) bindings[6];
		LinearLayout llVpiStv = (LinearLayout) bindings[4];
		// All bits are set first, then replaced by 16 in invalidateAll() below.
		this.dirtyFlags = -1L;
		this.deviceSearchBtn.setTag(null);
		// Registering header as a contained binding routes its rebind requests through this
		// binding.
		if (this.header != null) {
			setContainedBinding(this.header);
		}
		((RelativeLayout) bindings[0]).setTag(null);
		this.setRootTag(view);
		this.clickListener = new ItemClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		if (41 == variableId) {
			this.viewModel = (SearchViewModel) variable;
			// notify PropertyChanged
			synchronized (this) {
				// Bit 8 is in both masks in executeBindings(), so a new view model re-reads status and count. It
				// does not reattach the click listener, which needs bit 16.
				this.dirtyFlags = this.dirtyFlags | 8;
			}
			this.notifyPropertyChanged(41);
			this.requestRebind();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 16;
		}
		// The header is reset as well, so the first pass rebuilds both bindings.
		this.header.invalidateAll();
		this.requestRebind();
	}

	@Override
	public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// The header gets the same owner, so its LiveData bindings start and stop with this
		// screen's lifecycle.
		this.header.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final void onClick(int sourceId) {
		final SearchViewModel viewModel = this.viewModel;
		if (viewModel != null) {
			// With no view model, the click is dropped. Otherwise the index is read at click time,
			// not taken from the last bind.
			viewModel.getDeviceSelected().setValue(viewModel.getDeviceIndex().get());
		}
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object,
									final int fieldId) {
		// Local ids match the updateLiveDataRegistration slots: 0 (status) sets bit 1, and 2
		// (count) sets bit 4. Case 1 sets bit 2, which falls outside every mask in
		// executeBindings(). Returning true asks for a rebind.
		switch (localFieldId) {
			case 0: {
				androidx.lifecycle.MutableLiveData viewModelStatusLiveData = (androidx.lifecycle.MutableLiveData) object;
				if (fieldId == 0) {
					synchronized (this) {
						this.dirtyFlags = this.dirtyFlags | 1;
					}
					return true;
				}
				break;
			}
			case 1: {
				CardItemBinding bindingFindingYourDeviceBanner = (CardItemBinding) object;
				if (fieldId == 0) {
					synchronized (this) {
						this.dirtyFlags = this.dirtyFlags | 2;
					}
					return true;
				}
				break;
			}
			case 2: {
				androidx.lifecycle.MutableLiveData viewModelCountLiveData = (androidx.lifecycle.MutableLiveData) object;
				if (fieldId == 0) {
					synchronized (this) {
						this.dirtyFlags = this.dirtyFlags | 4;
					}
					return true;
				}
				break;
			}
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		final long UNSET = 0L;
		final long dirtyFlags;
		int deviceSearchBtnVisibility = 0;
		int llBottomVisibility = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = UNSET;
		}
		final SearchViewModel viewModel = this.viewModel;
		androidx.lifecycle.MutableLiveData viewModelStatusLiveData = null;
		androidx.lifecycle.MutableLiveData viewModelCountLiveData = null;
		// 0x1d is the union of the status mask 0x19 and the count mask 0x1c. For example, a count
		// change sets only bit 4. Since 4 & 0x19 is 0, status is not re-read and the button keeps
		// its visibility, while 4 & 0x1c is 4, so the header visibility is updated.
		if ((dirtyFlags & 0x1dL) != UNSET) {
			deviceSearchBtnVisibility = 0;
			llBottomVisibility = 0;
			final boolean viewModelStatusLiveDataGet;
			if ((dirtyFlags & 0x19L) != UNSET) {

				if (viewModel != null) {
					// read viewModelStatusLiveData
					viewModelStatusLiveData = viewModel.statusLiveData;
				}
				// Registering on each status pass moves the observer to the current view model's
				// LiveData, or drops it when the view model is null. safeUnbox turns a missing
				// value into false.
				this.updateLiveDataRegistration(0, viewModelStatusLiveData);
				viewModelStatusLiveDataGet = ViewDataBinding.safeUnbox(viewModelStatusLiveData != null ? (Boolean) viewModelStatusLiveData.getValue() : null);


				// read viewModel.statusLiveData.get()
				// read LightingUtils.visibilityOf(viewModel.statusLiveData.get())
				deviceSearchBtnVisibility = LightingUtils.visibilityOf(viewModelStatusLiveDataGet);
			}
			final boolean viewModelCountLiveDataGet;
			if ((dirtyFlags & 0x1cL) != UNSET) {

				if (viewModel != null) {
					// read viewModelCountLiveData
					viewModelCountLiveData = viewModel.countLiveData;
				}
				this.updateLiveDataRegistration(2, viewModelCountLiveData);
				viewModelCountLiveDataGet = ViewDataBinding.safeUnbox(viewModelCountLiveData != null ? (Boolean) viewModelCountLiveData.getValue() : null);


				// read viewModel.countLiveData.get()
				// read LightingUtils.visibilityOf(viewModel.countLiveData.get())
				llBottomVisibility = LightingUtils.visibilityOf(viewModelCountLiveDataGet);
			}
		}
		if ((dirtyFlags & 0x10L) != UNSET) {

			// Bit 16 comes only from invalidateAll(), so the listener is attached once per full
			// reset.
			this.deviceSearchBtn.setOnClickListener(clickListener);
		}
		if ((dirtyFlags & 0x19L) != UNSET) {

			this.deviceSearchBtn.setVisibility(deviceSearchBtnVisibility);
		}
		if ((dirtyFlags & 0x1cL) != UNSET) {

			this.header.getRoot().setVisibility(llBottomVisibility);
		}
		// The header's pending bindings run after this binding's own.
		executeBindingsOn(this.header);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the header counts too, so anything waiting on this binding also waits
		// for the header.
		if (this.header.hasPendingBindings()) {
			return true;
		}
		return false;
	}

}
