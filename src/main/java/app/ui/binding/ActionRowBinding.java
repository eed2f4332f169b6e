/*
 * Holds the views of an option row as public final fields for a data-binding layout, with a
 * mutable OptionItemModel slot and an abstract setViewModel that subclasses implement to bind it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.viewmodel.OptionItemModel;

public abstract class ActionRowBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout optionOne;
    public final LinearLayout optionTwo;
    public final TextView footerText;
    public final LinearLayout optionThree;
    public final TextView hintText;
    // The on/off, away and wake-up lines under the names the timers' intro uses.
    public final TextView firstFeatureText;
    public final TextView secondFeatureText;
    public final TextView thirdFeatureText;
    public OptionItemModel item;

    public ActionRowBinding(DataBindingComponent bindingComponent, View root, TextView titleText, LinearLayout optionOne, LinearLayout optionTwo, TextView footerText, LinearLayout optionThree, TextView hintText) {
        super(0, root, bindingComponent);
        this.titleText = titleText;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.footerText = footerText;
        this.optionThree = optionThree;
        this.hintText = hintText;
        // The three feature fields add no views: each points at a view already stored above
        // (footerText, titleText and hintText, in that order), so a change made under either name
        // lands on the same TextView.
        this.firstFeatureText = footerText;
        this.secondFeatureText = titleText;
        this.thirdFeatureText = hintText;
    }

    public abstract void setViewModel(OptionItemModel viewModel);
}
