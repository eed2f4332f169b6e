package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;

public abstract class ItemViewBinding extends y_2 {
	public final ListFooterBinding itemModel;

	public ItemViewBinding(f e, View view, ListFooterBinding listFooterBinding) {
		// Passes 1 as the first super argument, where the other bindings pass 0.
		super(1, view, e);
		this.itemModel = listFooterBinding;
	}
}
