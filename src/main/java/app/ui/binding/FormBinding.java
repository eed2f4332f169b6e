/*
 * Abstract holder for a form layout's views, an icon, six text views and an edit field, plus the
 * filter-life configuration model a concrete binding binds. The constructor maps the text views by
 * position: the third text argument becomes valueText, the fourth hintText and the fifth
 * errorText. Callers must pass the views in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.filter.config.FilterLifeConfigurationViewModel;

public abstract class FormBinding extends ViewDataBinding {
    public final TextView errorText;
    public final AppCompatEditText inputField;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView helperText;
    public final TextView hintText;
    public FilterLifeConfigurationViewModel viewModel;

    public FormBinding(DataBindingComponent component, View view, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, AppCompatEditText appCompatEditText) {
        super(6, view, component);
        this.icon = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
        this.hintText = textView4;
        this.errorText = textView5;
        this.helperText = textView6;
        this.inputField = appCompatEditText;
    }
}
