/*
 * Abstract binding for a picker row with icons on both sides, a title, a subtitle and a divider,
 * and four variables (a RemoteDevice, a position, an IntCallback and a SelectProductViewModel)
 * that subclasses set through the abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model3.RemoteDevice;
import app.pairing4.SelectProductViewModel;

import ui.callback.IntCallback;

public abstract class ItemPickerBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_ID = 0;
    /**
     * All four variables start null; the constructor sets only the views.
     */
    public RemoteDevice viewModel;
    /**
     * A boxed Integer, so it can be null before a position is set.
     */
    public Integer position;
    public IntCallback item;
    public SelectProductViewModel settings;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;

    public ItemPickerBinding(DataBindingComponent dataBindingComponent, View view, ImageView leftIcon, ImageView rightIcon, TextView titleText, TextView subtitleText, View divider) {
        super(dataBindingComponent, view, 1);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    public abstract void setItem(IntCallback item);

    public abstract void setViewModel(RemoteDevice viewModel);

    public abstract void setPosition(Integer position);

    public abstract void setSettings(SelectProductViewModel settings);
}
