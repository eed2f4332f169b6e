/*
 * Abstract base for an info row with an icon and two texts, carrying a MessageInfo in mViewModel.
 * It keeps no dirty flags of its own, and subclasses decide how the message reaches the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.logfilter.MessageInfo;

public abstract class InfoBaseBinding extends ViewDataBinding {
    public static final int sNoneId = 0;

    // views
    public final AppCompatImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    // variables
    public MessageInfo mViewModel;

    public InfoBaseBinding(DataBindingComponent bindingComponent, View root
            , AppCompatImageView iconView
            , TextView titleText
            , TextView subtitleText
    ) {
        super(0, root, bindingComponent);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Abstract, so every concrete subclass must supply this setter.
     */
    public abstract void setViewModel(MessageInfo ViewModel);
}
