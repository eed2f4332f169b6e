package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.lights.GroupListViewModel;

/**
 * Abstract holder for an accessory row's six views. Subclasses implement setAccessory and
 * setViewModel, and decide how mAccess and mViewModel reach the views.
 */
public abstract class AccessoryItemBinding extends androidx.databinding.ViewDataBinding {
    public static final int EMPTY_FLAGS;
    public GroupListViewModel mViewModel;
    public HSAccessory mAccess;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View viewDivider;

    static {
        EMPTY_FLAGS = 0;
    }

    public AccessoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , ImageView badge, ImageView iconView, LinearLayout container
            , TextView description, TextView nameText, View viewDivider) {
        super(bindingComponent, root, 0);
        this.badge = badge;
        this.iconView = iconView;
        this.container = container;
        this.description = description;
        this.nameText = nameText;
        this.viewDivider = viewDivider;
    }

    /**
     * Null is allowed for both setters.
     */
    public abstract void setAccessory(@Nullable HSAccessory accessory);

    public abstract void setViewModel(@Nullable GroupListViewModel viewModel);
}
