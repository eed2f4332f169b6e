/*
 * Abstract binding that keeps the screen's single RecyclerView as a public final field, passing 0,
 * the root and the component to the base binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSelectDeviceFeatureBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public final RecyclerView recyclerView;

  public FragmentSelectDeviceFeatureBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final RecyclerView recyclerView) {
    super(0, root, bindingComponent);
    this.recyclerView = recyclerView;
  }


}
