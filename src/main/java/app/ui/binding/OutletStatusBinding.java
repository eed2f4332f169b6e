/*
 * Binds an outlet status row to a MessageInfo. setDetails or invalidateAll() marks the binding
 * dirty. executeBindings() then reads cancellable, message and step: cancellable decides whether
 * iconImage shows, step becomes an image resource, and message becomes the time text and the base
 * of three content descriptions. With no details, the icon is hidden and the image gets resource
 * 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.selravik.tradfri.lighting.R;

import app.layout.CommonHelpers;
import app.logfilter.MessageInfo;
import app.support.TextHelpers;

/**
 * The constructor marks nothing dirty. Nothing is shown until setDetails or invalidateAll() sets a bit in 0x3.
 */
public final class OutletStatusBinding extends DetailBinding {

	public long dirtyFlags;

	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.rl_control_outlet, 6);
		VIEW_IDS.put(R.id.rl_extra_description, 7);
		VIEW_IDS.put(R.id.ic_exclaim, 8);
	}

	public OutletStatusBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view,
			final ImageView iconImage, final AppCompatImageView arrowImage, final RelativeLayout layout,
			final TextView titleText, final TextView descText, final TextView timeText) {
		// The views arrive ready-made, so nothing is mapped or tagged here. hasPendingBindings()
		// stays false until a bit is set.
		super(bindingComponent, view, iconImage, arrowImage, layout, titleText, descText, timeText);
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		// Id 30 carries the details; any other id returns false.
		if (30 == variableId) {
			this.setDetails((MessageInfo) variable);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setDetails(final MessageInfo details) {
		this.details = details;
		// notify PropertyChanged
		synchronized (this) {
			// Bit 1 lies in the 0x3 mask, so new details refresh every bound view on the next
			// pass.
			this.dirtyFlags = this.dirtyFlags | 1;
		}
		this.notifyPropertyChanged(30);
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object,
									final int fieldId) {
		return false;
	}

	@Override
	public final void executeBindings() {
		final long UNSET = 0L;
		java.lang.String imageType = null;
		long dirtyFlags;
		int visibility = 0;
		java.lang.String message = null;
		int step = 0;
		java.lang.String messageDescription = null;
		java.lang.String messageValue = null;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = UNSET;
		}
		final MessageInfo details = this.details;
		// 0x3 covers bit 1 from setDetails and bit 2 from invalidateAll(). With details null, cancellable
		// stays false, message null and step 0.
		if ((dirtyFlags & 0x3L) != UNSET) {
			boolean detailsCancellable = false;

			if (details != null) {
				// read details.cancellable
				detailsCancellable = details.cancellable;
				// read details.message
				message = details.message;
				// read details.step
				step = details.step;
			}
			if ((dirtyFlags & 0x3L) != UNSET) {
				if (detailsCancellable) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}
			// read details.cancellable ? View.VISIBLE : View.GONE
			if (!detailsCancellable) {
				// 8 is View.GONE; otherwise visibility stays 0, View.VISIBLE. For example,
				// cancellable false gives 8 and hides iconImage.
				visibility = 8;
			}
			// read message + "_value_image"
			imageType = TextHelpers.concat(message, "_value_image");
			// read message + "_value"
			messageValue = TextHelpers.concat(message, "_value");
			// read message + "_value_description"
			messageDescription = TextHelpers.concat(message, "_value_description");
		}
		if ((dirtyFlags & 0x3L) != UNSET) {

			this.iconImage.setVisibility(visibility);
			// step is used directly as a drawable resource id; with details null it is 0.
			this.imageView5.setImageResource(step);
			CommonHelpers.setTextIfChanged(this.timeText, message);
			// Content descriptions are set only when the build SDK is at least 4. titleText and
			// descText share the description string, while timeText shows message and takes the
			// value string.
			if (ViewDataBinding.getBuildSdkInt() >= 4) {
				this.imageView5.setContentDescription(imageType);
				this.titleText.setContentDescription(messageDescription);
				this.descText.setContentDescription(messageDescription);
				this.timeText.setContentDescription(messageValue);
			}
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
			// Bit 2 replaces any pending bits and lies within 0x3, so the whole row is rebound
			// even when details is null.
			this.dirtyFlags = 2;
		}
		this.requestRebind();
	}
}
