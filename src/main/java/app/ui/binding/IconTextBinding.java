/*
 * Abstract binding for a list row with an icon, a title and a divider, holding four public
 * variables: an entry, a view model, a boxed position and an int callback. Each variable has two
 * abstract setters under different names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import ui.callback.IntCallback;
import app.model3.NamedTypeEntry;
import app.pairing4.RemoteSelectionViewModel;

public abstract class IconTextBinding extends ViewDataBinding
{
    public static final int NO_FLAGS;
    public NamedTypeEntry entry;
    public RemoteSelectionViewModel viewModel;
    /**
     * Boxed, so a null position can be held.
     */
    public Integer position;
    public IntCallback callback;
    public final View divider;
    public final ImageView icon;
    public final TextView title;
    
    static {
        NO_FLAGS = 0;
    }
    
    public IconTextBinding(final DataBindingComponent f, final View view, final ImageView icon, final TextView title, final View divider) {
        super(1, view, f);
        this.icon = icon;
        this.title = title;
        this.divider = divider;
    }
    
    /**
     * The setters pair by type: setCallback with setStateModel, setEntry with setListModel,
     * setPosition with setBadgeCount, and setViewModel with setSettingsModel. This class does not
     * link the pairs.
     */
    public abstract void setCallback(IntCallback callback);
    
    public abstract void setEntry(NamedTypeEntry entry);
    
    public abstract void setPosition(Integer position);
    
    public abstract void setViewModel(RemoteSelectionViewModel viewModel);

    // The row's variables under the names its binding (ArrowItemBinding) sets them by.
    public abstract void setStateModel(IntCallback stateModel);

    public abstract void setSettingsModel(RemoteSelectionViewModel settingsModel);

    public abstract void setListModel(NamedTypeEntry listModel);

    public abstract void setBadgeCount(Integer badgeCount);
}
