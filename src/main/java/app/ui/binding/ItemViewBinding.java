/*
 * Abstract base binding that exposes an included ListFooterBinding as itemModel and passes 1 as
 * the first parent argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ItemViewBinding extends ViewDataBinding {
	public final ListFooterBinding itemModel;

	public ItemViewBinding(DataBindingComponent e, View view, ListFooterBinding listFooterBinding) {
		super(1, view, e);
		this.itemModel = listFooterBinding;
	}
}
