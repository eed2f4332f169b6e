package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract binding that holds only the RecyclerView handed in by the concrete subclass.
 */
public abstract class RecyclerListBinding extends y_2 {
  public static final int layoutVersion = 0;
  
  public final RecyclerView recyclerView;
  
  public RecyclerListBinding(f paramBindingComponent, View paramView, RecyclerView paramRecyclerView) {
    super(0, paramView, paramBindingComponent);
    this.recyclerView = paramRecyclerView;
  }
}
