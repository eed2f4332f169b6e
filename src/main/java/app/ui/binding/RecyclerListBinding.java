/*
 * Abstract binding that only holds a recycler view; the base is built with 0 as its first
 * argument, and subclasses supply the binding logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
  public static final int layoutVersion = 0;
  
  public final RecyclerView recyclerView;
  
  public RecyclerListBinding(DataBindingComponent paramBindingComponent, View paramView, RecyclerView paramRecyclerView) {
    super(0, paramView, paramBindingComponent);
    this.recyclerView = paramRecyclerView;
  }
}
