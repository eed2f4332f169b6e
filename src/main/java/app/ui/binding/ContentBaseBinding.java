package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.syladex.SpeakerListViewModel;

/**
 * Base for a screen with an accept button, a content layout and a recycler view. mViewModel stays
 * null until a subclass assigns it, as MainContentBinding does in w().
 */
public abstract class ContentBaseBinding extends y_2 {

    // views
    public final AppCompatButton acceptButton;
    public final RelativeLayout contentLayout;
    public final RecyclerView recyclerView;
    // variables
    public SpeakerListViewModel mViewModel;

    public ContentBaseBinding(f bindingComponent, View root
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
