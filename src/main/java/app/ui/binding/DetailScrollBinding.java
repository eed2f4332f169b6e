/*
 * Abstract base that holds a button, a CardView, an icon, a RelativeLayout, a ScrollView and two
 * text views as final fields. It also offers a public FilterExpiryDetailViewModel slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.filter.viewmodel.FilterExpiryDetailViewModel;

public abstract class DetailScrollBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final AppCompatButton button;
    public final CardView card;
    public final AppCompatImageView icon;
    public final RelativeLayout layout;
    public final ScrollView scrollView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView detailText;

    /**
     * Left null by the constructor until assigned elsewhere.
     */
    public FilterExpiryDetailViewModel mViewModel;

    /**
     * titleText and detailText share a type, so swapping these two arguments at a call site still
     * compiles but exchanges the texts.
     */
    public DetailScrollBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton button, CardView card, AppCompatImageView icon, RelativeLayout layout, ScrollView scrollView, AppCompatTextView titleText, AppCompatTextView detailText) {
        super(4, root, bindingComponent);
        this.button = button;
        this.card = card;
        this.icon = icon;
        this.layout = layout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.detailText = detailText;
    }
}
