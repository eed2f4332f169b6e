/*
 * Abstract base that holds the nine views of a card row: the card, an IndicatorSeekbar, three
 * image views, the item layout and three text views. The constructor forwards 0, the root and the
 * component to ViewDataBinding and then stores each view as given. It keeps no variables or dirty
 * flags, so subclasses own all binding logic. Views are assigned by position, so a subclass that
 * passes them out of order gets them under the wrong field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public abstract class CardBaseBinding extends ViewDataBinding {

    // views
    public final CardView cardView;
    public final IndicatorSeekbar seekBar;
    public final ImageView iconView;
    public final ImageView arrowView;
    public final ImageView closeView;
    public final RelativeLayout itemLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;

    public CardBaseBinding(DataBindingComponent bindingComponent, View root
            , CardView cardView
            , IndicatorSeekbar seekBar
            , ImageView iconView
            , ImageView arrowView
            , ImageView closeView
            , RelativeLayout itemLayout
            , TextView titleText
            , TextView subtitleText
            , TextView valueText
    ) {
        super(0, root, bindingComponent);
        this.cardView = cardView;
        this.seekBar = seekBar;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.closeView = closeView;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
