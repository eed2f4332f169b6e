/*
 * Abstract base binding that keeps one RecyclerView for subclasses and passes NO_ID_SENTINEL,
 * which is 0, as the first parent argument.
 */
package app.ui.binding;

import android.view.View;

import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStepsIntegrationBinding extends ViewDataBinding {
	public static final int NO_ID_SENTINEL = 0x0;

	public final RecyclerView recyclerView;

	public FragmentStepsIntegrationBinding(androidx.databinding.DataBindingComponent _e, View view, RecyclerView recyclerView1) {
		super(NO_ID_SENTINEL, view, _e);

		recyclerView = recyclerView1;
	}
}
