package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holding a single RecyclerView and no bound variable.
 */
public abstract class RecyclerBaseBinding2 extends androidx.databinding.y_2 {
  public final RecyclerView recyclerView;

  public RecyclerBaseBinding2(final androidx.databinding.f bindingComponent,
      final View root, final RecyclerView recyclerView) {
    super(0, root, bindingComponent);
    this.recyclerView = recyclerView;
  }


}
