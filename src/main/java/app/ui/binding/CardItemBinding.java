/*
 * Abstract base that holds a CardView, a LinearLayout, an image and a title text as final fields.
 * Binding a SelectDeviceViewModel is left to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.pairing4.SelectDeviceViewModel;

public abstract class CardItemBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final CardView cardView;
    public final LinearLayout contentLayout;
    public final ImageView imageView;
    public final TextView titleText;

    public SelectDeviceViewModel mViewModel;

    public CardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, CardView cardView, LinearLayout contentLayout, ImageView imageView, TextView titleText) {
        super(1, root, bindingComponent);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    /**
     * Each subclass decides how the model reaches mViewModel and the views; the base constructor
     * leaves the field null.
     */
    public abstract void setViewModel(SelectDeviceViewModel viewModel);
}
