/*
 * Holds the RecyclerView of an inflated layout inside a data binding object; a subclass supplies
 * the dirty-flag handling and passes the view in through this constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AddDeviceBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_ID = 0;
    public final RecyclerView recyclerView;

    public AddDeviceBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView) {
        super(dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }
}
