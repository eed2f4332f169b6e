package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.syladex.SpeakerListViewModel;

/**
 * Base for a screen with an accept button, a content layout and a recycler view. mViewModel stays
 * null until a subclass assigns it, as MainContentBinding does in setVariable().
 */
public abstract class ContentBaseBinding extends ViewDataBinding {

    // views
    public final AppCompatButton acceptButton;
    public final RelativeLayout contentLayout;
    public final RecyclerView recyclerView;
    // variables
    public SpeakerListViewModel mViewModel;

    public ContentBaseBinding(DataBindingComponent bindingComponent, View root
            , AppCompatButton acceptButton
            , RelativeLayout contentLayout
            , RecyclerView recyclerView
    ) {
        super(0, root, bindingComponent);
        this.acceptButton = acceptButton;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }
}
