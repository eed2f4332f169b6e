package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Exposes the single LinearLayout handed in, set once in the constructor.
 */
public abstract class ContainerLayoutBinding extends y_2 {
	public final LinearLayout linearLayout;

	public ContainerLayoutBinding(f e, View view, LinearLayout
			linearLayout) {
		super(0, view, e);
		this.linearLayout = linearLayout;
	}
}
