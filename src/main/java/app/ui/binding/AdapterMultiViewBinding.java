package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model3.DeviceModel;

public abstract class AdapterMultiViewBinding extends ViewDataBinding {
    /**
     * Always 0, and assigned once in the static block.
     */
    public static final int DEFAULT_VALUE;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public DeviceModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public AdapterMultiViewBinding(DataBindingComponent component, View view, RecyclerView recyclerView, TextView textView) {
        super(0, view, component);
        this.recyclerView = recyclerView;
        this.emptyText = textView;
    }

    /**
     * Each concrete binding decides how the DeviceModel is stored and applied.
     */
    public abstract void setViewModel(DeviceModel remoteListViewModel);
}
