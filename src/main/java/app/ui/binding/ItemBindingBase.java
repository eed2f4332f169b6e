package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;

import app.colorpresets.FilterLifeViewModel;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class ItemBindingBase extends y_2 {

    /**
     * Passes 1, not 0, to y_2. The nested DialogButtonsBinding is kept as holder; the item arrives
     * through setItem.
     */
    public ItemBindingBase(f bindingComponent, View root, DialogButtonsBinding holder) {
        super(1, root, bindingComponent);
        this.holder = holder;
    }

    // members
    // view holders
    public final DialogButtonsBinding holder;

    // item
    public FilterLifeViewModel item;
    public abstract void setItem(FilterLifeViewModel item);
}
