/*
 * Binds a filter-expiry detail screen to a FilterExpiryDetailViewModel: three ObservableInts drive
 * the button text, the icon and the title text, and an ObservableBoolean picks both content
 * descriptions. Field changes, setting the view model and invalidateAll() each set their own dirty
 * bits. executeBindings() clears the bits under the lock, re-reads and re-registers only the
 * observables those bits touch, then updates the matching views. Two click callbacks route taps
 * into onClick(), which reads the view model at tap time and fires LiveData signals or asks the
 * API manager to update the filter runtime.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.filter.viewmodel.FilterExpiryDetailViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.state2.ToggleState;

import java.util.List;

public final class DetailScrollBindingImpl extends DetailScrollBinding implements ClickHandler {
	/**
	 * Unbound views go at indices 4 to 10 of the 11-slot array from mapBindings(); indices 0 to 3
	 * are the root, icon, button and title text.
	 */
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.IdResources.sv_inspect_filter_selection, 4);
		sViewsWithIds.put(R.IdResources.rl_header_filter_selection, 5);
		sViewsWithIds.put(R.IdResources.fl_inspect_filter_selection, 6);
		sViewsWithIds.put(R.IdResources.iv_inspect_filter_selection_tick, 7);
		sViewsWithIds.put(R.IdResources.tv_slider_snooze_date, 8);
		sViewsWithIds.put(R.IdResources.cv_inspect_filter_selection, 9);
		sViewsWithIds.put(R.IdResources.rl_inspect_filter_selection_footer, 10);
	}

	/**
	 * Built with ids 1 and 2, the values onClick() branches on; mCallback1 goes on the button and
	 * mCallback2 on the title text.
	 */
	public final ItemClickListener mCallback1;
	public final ItemClickListener mCallback2;
	/**
	 * Bits: 1 okLabel, 2 illustrationIcon, 4 toggleState, 8 changeSelectionLabel, 16 view model
	 * set, 32 initial pass from invalidateAll().
	 */
	public long mDirtyFlags = -1L;

	public DetailScrollBindingImpl(View view) {
		// Finds all 11 views in one pass and hands the array to the private constructor.
		this(view, ViewDataBinding.mapBindings(null, view, 11, null, sViewsWithIds));
	}

	private DetailScrollBindingImpl(View view, Object[] items) {
		super(null, view, (AppCompatButton) items[2],
				(CardView) items[9], (AppCompatImageView) items[1], (RelativeLayout) items[5], (ScrollView) items[4],
				(AppCompatTextView) items[3], (AppCompatTextView) items[8]);
		AppCompatButton appCompatButton = (AppCompatButton) items[2];
		CardView cardView = (CardView) items[9];
		FrameLayout frameLayout = (FrameLayout) items[6];
		AppCompatImageView appCompatImageView = (AppCompatImageView) items[1];
		AppCompatImageView appCompatImageView1 = (AppCompatImageView) items[7];
		RelativeLayout relativeLayout = (RelativeLayout) items[5];
		RelativeLayout relativeLayout1 = (RelativeLayout) items[10];
		// Clears the tags on the root and on the bound views; setRootTag() then marks the root
		// with this binding.
		this.button.setTag(null);
		this.icon.setTag(null);
		((RelativeLayout) items[0]).setTag(null);
		this.titleText.setTag(null);
		setRootTag(view);
		this.mCallback1 = new ItemClickListener(this, 1);
		this.mCallback2 = new ItemClickListener(this, 2);
		// Called last so both callbacks exist before the first pass attaches them.
		invalidateAll();
	}

	@Override
	public final void onClick(int i) {
		// Id 1 is the button and id 2 the title text; any other id returns at once, and a null
		// view model makes either tap do nothing.
		if (i != 1) {
			if (i != 2) {
				return;
			}

			FilterExpiryDetailViewModel filterExpiryDetailViewModel = this.viewModel;
			if (filterExpiryDetailViewModel != null) {
				AppDataManager appDataManager = filterExpiryDetailViewModel.appDataManager;
				// Below 5 months of use the flag is set true and filterRuntimeDays fires; from 5
				// on the flag is false and lifetimeDays fires, so for example 4 months fires
				// filterRuntimeDays.
				if (filterExpiryDetailViewModel.filterMonthsUsed < 5) {
					appDataManager.setValueFlag(true);
					filterExpiryDetailViewModel.filterRuntimeDays.setValue(null);
				} else {
					appDataManager.setValueFlag(false);
					filterExpiryDetailViewModel.lifetimeDays.setValue(null);
				}
			}
		} else {
			FilterExpiryDetailViewModel filterExpiryDetailViewModel = this.viewModel;
			if (filterExpiryDetailViewModel != null) {
				int i2 = filterExpiryDetailViewModel.filterMonthsUsed;

				// Same 5-month split as the title tap: below it the accessory's filter state
				// decides, otherwise a title from the shared ToggleState instance is used.
				if (i2 < 5) {
					HSAccessory hsAccessory = filterExpiryDetailViewModel.accessory;
					List<Stv> stvList;
					Stv stv = null;
					// Only the first Stv is read; a null or empty list leaves stv null.
					if (hsAccessory != null && (stvList = hsAccessory.getStvList()) != null
							&& !stvList.isEmpty()) {
						stv = stvList.get(0);
					}
					if (stv != null) {
						// While the lifetime has not expired, usage is reloaded with 0 and
						// replaceHint fires, and nothing is sent to the accessory.
						if (!stv.isFilterLifetimeExpired()) {
							filterExpiryDetailViewModel.loadFilterUsage(0);
							filterExpiryDetailViewModel.replaceHint.setValue(null);
						} else {
							// Adds 86400 below 3 months and 43200 at 3 or 4 months; for example a
							// runtime of 1000 at 2 months gives 87400.
							int filterRuntime =
									(filterExpiryDetailViewModel.filterMonthsUsed < 3
											? 86400
											: 43200) + stv.getFilterRuntime();
							// Below 3 months the argument is 86400 / 43200, which is 2 in integer
							// arithmetic; otherwise it is 1.
							filterExpiryDetailViewModel.loadFilterUsage(filterExpiryDetailViewModel.filterMonthsUsed <
									3 ? 86400 / 43200 : 1);
							// Sends the summed runtime for the same accessory the Stv came from.
							filterExpiryDetailViewModel.apiManager.updateFilterRuntime(
									filterRuntime, filterExpiryDetailViewModel.accessory);
						}
					}
				} else {
					String brand = ToggleState.getInstance().title;
					// A null or empty title sets the fixed message on stepLabel instead of
					// expiredState.
					if (!(brand == null || brand.length() == 0)) {
						filterExpiryDetailViewModel.expiredState.setValue(brand);
					} else {
						filterExpiryDetailViewModel.stepLabel.setValue("View Online Link Empty or not valid url");
					}
				}
			}
		}
	}

	@Override
	public final void executeBindings() {
		long j;
		ObservableInt observableInt;
		ObservableInt observableInt2;
		ObservableInt observableInt3;
		ObservableBoolean toggleState;
		int i;
		String str;
		int i2;
		String str2;
		int i3;
		synchronized (this) {
			j = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		FilterExpiryDetailViewModel filterExpiryDetailViewModel = this.viewModel;
		// 63 covers every bit from 1 to 32; with none set, no observable is read and all values
		// keep their 0 or null defaults.
		if ((63 & j) != 0) {
			boolean z = false;
			// 49 is bits 1, 16 and 32, so okLabel is re-read when it changed, when the view model
			// was replaced or after invalidateAll(); the masks 50, 52 and 56 below pair bits 2, 4
			// and 8 with 16 and 32 the same way.
			if ((j & 49) != 0) {
				if (filterExpiryDetailViewModel != null) {
					observableInt = filterExpiryDetailViewModel.okLabel;
				} else {
					observableInt = null;
				}
				// Index 0 is the field id that onFieldChange() maps to bit 1; indices 1 to 3 below follow the
				// same pairing.
				updateRegistration(0, observableInt);
				if (observableInt != null) {
					// A null view model or null observable falls back to 0, and that 0 is what
					// setText(int) later receives.
					i = observableInt.get();
				} else {
					i = 0;
				}
			} else {
				i = 0;
			}
			if ((j & 50) != 0) {
				if (filterExpiryDetailViewModel != null) {
					observableInt3 = filterExpiryDetailViewModel.illustrationIcon;
				} else {
					observableInt3 = null;
				}
				updateRegistration(1, observableInt3);
				if (observableInt3 != null) {
					i3 = observableInt3.get();
				} else {
					i3 = 0;
				}
			} else {
				i3 = 0;
			}
			// toggleState picks both descriptions: true gives order_later and view_online, false
			// or null gives change_selection and ok.
			if ((j & 52) != 0) {
				if (filterExpiryDetailViewModel != null) {
					toggleState = filterExpiryDetailViewModel.toggleState;
				} else {
					toggleState = null;
				}
				updateRegistration(2, toggleState);
				if (toggleState != null) {
					z = toggleState.get();
				}
				if ((j & 52) != 0) {
					if (z) {
						j |= 640;
					} else {
						j |= 320;
					}
				}
				if (z) {
					str = "order_later";
				} else {
					str = "change_selection";
				}
				if (z) {
					str2 = "view_online";
				} else {
					str2 = "ok";
				}
			} else {
				str = null;
				str2 = null;
			}
			if ((j & 56) != 0) {
				if (filterExpiryDetailViewModel != null) {
					observableInt2 = filterExpiryDetailViewModel.changeSelectionLabel;
				} else {
					observableInt2 = null;
				}
				updateRegistration(3, observableInt2);
				if (observableInt2 != null) {
					i2 = observableInt2.get();
				} else {
					i2 = 0;
				}
			} else {
				i2 = 0;
			}
		} else {
			i3 = 0;
			str = null;
			str2 = null;
			i2 = 0;
			i = 0;
		}
		// Descriptions update only when toggleState or the view model changed, and only when ViewDataBinding.getBuildSdkInt()
		// is 4 or more.
		if (!((52 & j) == 0 || ViewDataBinding.getBuildSdkInt() < 4)) {
			this.button.setContentDescription(str2);
			this.titleText.setContentDescription(str);
		}
		// Only bit 32 attaches listeners; they read the view model when tapped, so a new view
		// model needs no new listener.
		if ((32 & j) != 0) {
			this.button.setOnClickListener(this.mCallback1);
			this.titleText.setOnClickListener(this.mCallback2);
		}
		// Each view is touched only for its own mask, so a change to okLabel leaves the icon and
		// the title as they are.
		if ((49 & j) != 0) {
			this.button.setText(i);
		}
		if ((j & 50) != 0) {
			this.icon.setImageResource(i3);
		}
		if ((j & 56) != 0) {
			this.titleText.setText(i2);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		// There is no included binding, so only this binding's own flags count.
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
			// Replaces every bit with 32, which each of the masks 49, 50, 52 and 56 contains, so
			// all four observables are re-read.
			mDirtyFlags = 32L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object o, int i1) {
		// Each known field sets only its own bit and returns true; an unknown field id or a
		// non-zero change id returns false without touching the flags.
		if (i != 0) {
			if (i != 1) {
				if (i != 2) {
					if (i != 3) {
						return false;
					}
					ObservableInt observableInt = (ObservableInt) o;
					if (i1 != 0) {
						return false;
					}
					synchronized (this) {
						mDirtyFlags |= 0x8L;
					}
					return true;
				}
				ObservableBoolean observableBoolean = (ObservableBoolean) o;
				if (i1 != 0) {
					return false;
				}
				synchronized (this) {
					mDirtyFlags |= 0x4L;
				}
				return true;
			}
			ObservableInt observableInt2 = (ObservableInt) o;
			if (i1 != 0) {
				return false;
			}
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		ObservableInt observableInt3 = (ObservableInt) o;
		if (i1 != 0) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		return true;
	}

	@Override
	public final boolean setVariable(int i, Object o) {
		// Bit 16 forces all four observables to be read from the new view model, which also moves
		// their registrations to it; any other id returns false.
		if (41 == i) {
			this.viewModel = (FilterExpiryDetailViewModel) o;
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			notifyPropertyChanged(41);
			requestRebind();
			return true;
		}
		return false;
	}

	// The view model under the name this binding keeps it.
	public FilterExpiryDetailViewModel viewModel;
}
