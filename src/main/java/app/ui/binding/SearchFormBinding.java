/*
 * Base for a search form binding with a close icon, search input, submit button, progress bar,
 * overlay, card, five icons and two texts, plus a rename view model for subclasses to bind. The
 * constructor assigns each view once, from parameters in a fixed order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import app.pairing4.RenameViewModel;

/** Abstract layout binding for form search layout. */
public abstract class SearchFormBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final AppCompatImageView closeIcon;
    public final AppCompatEditText searchInput;
    public final AppCompatButton submitButton;
    public final ProgressBar progressBar;
    public final View overlay;
    public final CardView card;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final TextView label;
    public final AppCompatImageView icon4;
    public final AppCompatImageView icon5;
    public final TextView hint;
    public RenameViewModel viewModel;

    public SearchFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatImageView closeIcon,
            AppCompatEditText searchInput, AppCompatButton submitButton, ProgressBar progressBar,
            View overlay, CardView card, AppCompatImageView topIcon, AppCompatImageView middleIcon,
            AppCompatImageView bottomIcon, TextView label, AppCompatImageView actionIcon,
            AppCompatImageView closeButton, TextView hint) {
        // Passes 7 first, the position MaxTimerBinding fills with localFieldCount.
        super(7, root, bindingComponent);
        this.closeIcon = closeIcon;
        this.searchInput = searchInput;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.overlay = overlay;
        this.card = card;
        // Icon fields take their parameters by position: topIcon, middleIcon and bottomIcon become
        // icon1 to icon3, and actionIcon and closeButton become icon4 and icon5. closeButton and
        // closeIcon are therefore separate views.
        this.icon1 = topIcon;
        this.icon2 = middleIcon;
        this.icon3 = bottomIcon;
        this.label = label;
        this.icon4 = actionIcon;
        this.icon5 = closeButton;
        this.hint = hint;
    }
}
