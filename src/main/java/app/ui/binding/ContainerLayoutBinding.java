/*
 * Abstract base binding that keeps one LinearLayout for subclasses and passes 0, the root view and
 * the component up to its parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ContainerLayoutBinding extends ViewDataBinding {
	public final LinearLayout linearLayout;

	public ContainerLayoutBinding(DataBindingComponent e, View view, LinearLayout
			linearLayout) {
		super(0, view, e);
		this.linearLayout = linearLayout;
	}
}
