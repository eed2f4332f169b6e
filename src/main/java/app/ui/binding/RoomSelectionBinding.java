/*
 * Base for the room selection binding that holds the button, icon, container and list views, plus
 * the group creation view model that NewRoomBinding binds and reads on clicks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.GroupCreationViewModel;

/** Abstract layout binding class for room selection. */
public abstract class RoomSelectionBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final AppCompatButton button;
    public final ImageView icon;
    public final RelativeLayout container;
    public final RecyclerView recycler;
    public GroupCreationViewModel viewModel;

    public RoomSelectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton button, ImageView icon,
            RelativeLayout container, RecyclerView recycler) {
        // The 3 passed first matches the observed field ids 0, 1 and 2 that NewRoomBinding
        // registers and handles in onFieldChange().
        super(3, root, bindingComponent);
        this.button = button;
        this.icon = icon;
        this.container = container;
        this.recycler = recycler;
    }
}
