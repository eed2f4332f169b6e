/*
 * Binds a filter-guide tile, with a button, an image and a help text, to a GenericFilterViewModel.
 * Taps go through two ItemClickListeners into onClick(), which fires the view model's
 * buttonClickEvent or imageClickEvent with a null value. The view model is read at tap time, so
 * taps do nothing while it is null. Setting the view model sets bit 1 and invalidateAll() sets bit
 * 2.
 */
package app.ui.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;

import app.filter.viewmodel.GenericFilterViewModel;
import app.layout.CommonHelpers;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

public final class GenericFilterBinding extends AnimatedTileBinding implements ClickHandler {
	/**
	 * Unbound views go at indices 4 to 7 of the eight-slot array from mapBindings().
	 */
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.IdResources.ll_anim_view_container_generic_filter, 4);
		sViewsWithIds.put(R.IdResources.lav_image_json_generic_filter, 5);
		sViewsWithIds.put(R.IdResources.cv_generic_filter, 6);
		sViewsWithIds.put(R.IdResources.ll_bottom_generic_filter, 7);
	}

	public final ItemClickListener mCallback1;
	public final ItemClickListener mCallback2;
	/**
	 * Starts with every bit set; the constructor's closing invalidateAll() replaces that with 2.
	 */
	public long mDirtyFlags = -1L;

	public GenericFilterBinding(View view) {
		this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
	}

	private GenericFilterBinding(View view, Object[] items) {
		super(null,
				view, (AppCompatButton) items[3], (AppCompatImageView) items[1], (LottieAnimationView) items[5], (TextView) items[2]);
		AppCompatButton appCompatButton = (AppCompatButton) items[3];
		CardView cardView = (CardView) items[6];
		AppCompatImageView appCompatImageView = (AppCompatImageView) items[1];
		LottieAnimationView lottieAnimationView = (LottieAnimationView) items[5];
		LinearLayout linearLayout = (LinearLayout) items[4];
		LinearLayout linearLayout1 = (LinearLayout) items[7];
		TextView textViewType = (TextView) items[2];
		// The root and the bound views at indices 0 to 3 have their tags cleared; setRootTag()
		// then marks the root with this binding.
		this.button.setTag(null);
		this.imageView.setTag(null);
		((RelativeLayout) items[0]).setTag(null);
		this.textView.setTag(null);
		setRootTag(view);
		this.mCallback1 = new ItemClickListener(this, 1);
		this.mCallback2 = new ItemClickListener(this, 2);
		// Called last so both callbacks exist before the first pass attaches them.
		invalidateAll();
	}

	@Override
	public final void onClick(int i) {
		// Id 1 comes from the image and id 2 from the button, as wired in executeBindings(); any
		// other id does nothing.
		if (i != 1) {
			if (i != 2) {
				return;
			}
			GenericFilterViewModel viewModel = this.viewModel;
			if (viewModel != null) {
				viewModel.buttonClickEvent.setValue(null);
				return;
			}
			return;
		}
		GenericFilterViewModel viewModel = this.viewModel;
		if (viewModel != null) {
			viewModel.imageClickEvent.setValue(null);
		}
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}

		// Only the initial bit from invalidateAll() triggers this. Neither the listeners nor the help text
		// read the view model, so setting one (bit 1) changes nothing here.
		if ((0x2L & dirtyFlags) != 0) {
			button.setOnClickListener(mCallback2);
			imageView.setOnClickListener(mCallback1);
			TextView temp = this.textView;
			// The string resource is parsed as HTML in legacy mode, and the parsed text is handed
			// to CommonHelpers.setTextIfChanged for this text view.
			CommonHelpers.setTextIfChanged(temp,
					Html.fromHtml((temp.getResources().getString(R.string.quick_guide_to_filter_inspection_)),
							Html.FROM_HTML_MODE_LEGACY));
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
			// Assigned rather than ORed, so a pending bit 1 is dropped along with everything else.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int i, Object o, int i1) {
		// Nothing is registered, so there is no field to track.
		return false;
	}

	@Override
	public final boolean setVariable(int i, Object o) {
		// Stores the view model that onClick() reads; any other id returns false and leaves
		// viewModel unchanged.
		if (41 == i) {
			this.viewModel = (GenericFilterViewModel) o;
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
	public GenericFilterViewModel viewModel;
}
