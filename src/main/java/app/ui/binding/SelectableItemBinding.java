/*
 * Base for a selectable item binding with four icons and a container, the first three also exposed
 * under preset-colour names. It declares the item list, callback model, count and enabled state
 * and leaves their setters to subclasses. Only isEnabled() is implemented here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import ui.callback.IntCallback;

/** Abstract binding for a selectable item with four icons. */
public abstract class SelectableItemBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final AppCompatImageView thirdIcon;
    public final AppCompatImageView fourthIcon;
    public final RelativeLayout container;
    /** The same icons under the names the preset-colour row uses: outline, shadow, colour. */
    public final AppCompatImageView ivPresetColorOutline;
    public final AppCompatImageView ivPresetColorShadow;
    public final AppCompatImageView ivPresetColorItem;

    public List items;
    public IntCallback model;
    public Integer count;
    public Boolean enabled;

    public SelectableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
           AppCompatImageView firstIcon, AppCompatImageView secondIcon,
            AppCompatImageView thirdIcon, AppCompatImageView fourthIcon, RelativeLayout container) {
        // Passes 0 first, the position MaxTimerBinding fills with localFieldCount.
        super(0, root, bindingComponent);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.container = container;
        this.ivPresetColorOutline = firstIcon;
        this.ivPresetColorShadow = secondIcon;
        this.ivPresetColorItem = thirdIcon;
    }

    /**
     * These setters are abstract, so items, model, count and enabled start null and are written
     * only by subclasses or callers.
     */
    public abstract void setCount(Integer count);
    public abstract void setEnabled(Boolean enabled);

    /**
     * Returns the stored Boolean, which is null until something assigns enabled.
     */
    public Boolean isEnabled() {
        return enabled;
    }
    public abstract void setItems(List items);
    public abstract void setModel(IntCallback model);
}
