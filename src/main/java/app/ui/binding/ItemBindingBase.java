/*
 * Abstract data-binding base whose one child is an included DialogButtonsBinding in holder, bound
 * to a FilterLifeViewModel item.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.colorpresets.FilterLifeViewModel;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class ItemBindingBase extends ViewDataBinding {

    public ItemBindingBase(DataBindingComponent bindingComponent, View root, DialogButtonsBinding holder) {
        super(1, root, bindingComponent);
        this.holder = holder;
    }

    // members
    // view holders
    public final DialogButtonsBinding holder;

    // item
    public FilterLifeViewModel item;
    /**
     * Subclasses decide how a new item is stored and shown; the item field itself starts null.
     */
    public abstract void setItem(FilterLifeViewModel item);
}
