/*
 * Abstract base for the color setting drawer binding: it holds the included SeekbarBinding and a
 * ColorSettingViewModel, and subclasses implement setModel and the binding pass. The 1 passed to
 * super reserves one observer slot.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.colorpresets.ColorSettingViewModel;

public abstract class ColorSettingDrawerBinding extends ViewDataBinding {
    public ColorSettingViewModel model;
    public final SeekbarBinding presenter;

    public ColorSettingDrawerBinding(DataBindingComponent component, View itemView, SeekbarBinding presenter) {
        super(1, itemView, component);
        this.presenter = presenter;
    }

    public abstract void setModel(ColorSettingViewModel model);
}
