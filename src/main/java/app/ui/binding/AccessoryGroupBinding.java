/*
 * Abstract data binding for an accessory or group row. It holds the row's five views and public
 * fields for the accessory and group shown, and leaves storing those values through setAccessory
 * and setGroup to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

public abstract class AccessoryGroupBinding extends com.selravik.tradfri.lighting.ViewDataBinding
{
    /**
     * Assigned 0 in the static initializer and not written anywhere else in this class.
     */
    public static final int DEFAULT_VALUE;
    public HSAccessory accessory;
    public HSGroup group;
    public final ImageView iconView;
    public final LinearLayout clickArea;
    public final TextView nameView;
    public final TextView countView;
    public final View divider;

    static {
        DEFAULT_VALUE = 0;
    }
    
    public AccessoryGroupBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final ImageView iconView, final LinearLayout clickArea, final TextView nameView, final TextView countView, final View divider) {
        // The views arrive already located by the caller, and this constructor only stores them.
        super(0, view, bindingComponent);
        this.iconView = iconView;
        this.clickArea = clickArea;
        this.nameView = nameView;
        this.countView = countView;
        this.divider = divider;
    }
    
    public abstract void setAccessory(final HSAccessory p0);
    
    public abstract void setGroup(final HSGroup p0);
}
