/*
 * Binds a header layout whose single bound button calls checkMarketDetails on the ButtonAction set
 * through setVariable. The navigation image, gateway image and title are mapped but not bound.
 * invalidateAll() sets bit 2, and only that bit makes executeBindings() attach the click listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.selravik.tradfri.lighting.R;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.viewmodel.ButtonAction;

public final class GatewayHeaderBinding extends ButtonBindingBase implements ClickHandler {

	public final ItemClickListener clickListener;
	public long dirtyFlags;

	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		// Ids fill slots 2 to 4. Slot 0 is the root and slot 1 the button, both found by binding
		// tags, which gives the five slots mapBindings fills.
		VIEW_IDS.put(R.id.left_navigation_btn, 2);
		VIEW_IDS.put(R.id.gateway_image, 3);
		VIEW_IDS.put(R.id.title_text, 4);
	}

	public GatewayHeaderBinding(final View view) {
		this(view, ViewDataBinding.mapBindings(null, view, 5, null, VIEW_IDS));
	}

	// Maps the layout's views once and hands them to the base binding
	private GatewayHeaderBinding(final View view, final Object[] bindings) {
		super(null, view,
				(AppCompatButton) bindings[1]);
		ImageView gatewayImage = (ImageView) bindings[3];
		ImageView leftNavigationButton = (ImageView) bindings[2];
		TextView titleText = (TextView) bindings[4];
		// All bits are set, then replaced with 2 by invalidateAll() at the end of the constructor.
		this.dirtyFlags = -1L;
		RelativeLayout container = (RelativeLayout) bindings[0];
		container.setTag(null);
		this.button.setTag(null);
		this.setRootTag(view);
		// Only source id 1 exists, and onClick does not check it.
		this.clickListener = new ItemClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		// Id 41 carries the action; any other id returns false and leaves the action unchanged.
		if (41 == variableId) {
			this.action = (ButtonAction) variable;
			// notify PropertyChanged
			synchronized (this) {
				// Bit 1 records the new action. The click handler reads the field directly, so executeBindings()
				// needs no work for it.
				this.dirtyFlags = this.dirtyFlags | 1;
			}
			this.notifyPropertyChanged(41);
			this.requestRebind();
			return true;
		} else {
			return false;
		}
	}

	// Listeners

	@Override
	public final void onClick(int sourceId) {
		// The action is read at click time, so clicks before setVariable, or after it sets null,
		// do nothing.
		final ButtonAction action = GatewayHeaderBinding.this.action;
		if (action != null) {
			action.checkMarketDetails();
		}
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object,
									final int fieldId) {
		// Nothing observable is registered, so field changes never need a rebind.
		return false;
	}

	@Override
	public final void executeBindings() {
		final long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Only invalidateAll() sets bit 2, so a new action alone does not reattach the listener.
		if ((dirtyFlags & 2) != 0) {
			this.button.setOnClickListener(clickListener);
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
