/*
 * Abstract binding for a settings or onboarding row, holding twelve views and a WelcomeViewModel
 * field. Six of those views are stored twice: once under their layout names and once under role
 * names. Both fields of each pair always point at the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.onboarding.WelcomeViewModel;

public abstract class SettingsRowBinding extends com.selravik.tradfri.lighting.ViewDataBinding
{
    public final AppCompatButton row_button;
    public final CheckBox row_checkbox;
    public final CheckBox row_checkbox_check;
    public final ImageView row_image;
    public final LinearLayout row_layout;
    public final LinearLayout row_layout_data;
    public final TextView row_text;
    public final TextView row_text_body;
    public final TextView row_text_footer;
    public final TextView row_text_headline;
    public final TextView row_text_note;
    public final TextView row_text_subhead;
    /**
     * Left for subclasses to set; this constructor does not assign it.
     */
    public WelcomeViewModel rowModel;
    /** The button, the two checkboxes and three texts under the names the get-started screen reads. */
    public final AppCompatButton actionButton;
    public final CheckBox primaryCheckBox;
    public final CheckBox secondaryCheckBox;
    public final TextView footerView;
    public final TextView statusView;
    public final TextView labelView;
    
    /**
     * Parameter order differs from field order: headline, subhead, note and footer come after body
     * here, so callers must follow this signature rather than the field list.
     */
    public SettingsRowBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final AppCompatButton row_button, final CheckBox row_checkbox, final CheckBox row_checkbox_check, final ImageView row_image, final LinearLayout row_layout, final LinearLayout row_layout_data, final TextView row_text, final TextView row_text_body, final TextView row_text_headline, final TextView row_text_subhead, final TextView row_text_note, final TextView row_text_footer) {
        super(7, view, bindingComponent);
        this.row_button = row_button;
        this.row_checkbox = row_checkbox;
        this.row_checkbox_check = row_checkbox_check;
        this.row_image = row_image;
        this.row_layout = row_layout;
        this.row_layout_data = row_layout_data;
        this.row_text = row_text;
        this.row_text_body = row_text_body;
        this.row_text_headline = row_text_headline;
        this.row_text_subhead = row_text_subhead;
        this.row_text_note = row_text_note;
        this.row_text_footer = row_text_footer;
        // These are aliases, not copies: actionButton is row_button, primaryCheckBox is
        // row_checkbox, secondaryCheckBox is row_checkbox_check, footerView is row_text_footer,
        // statusView is row_text_subhead and labelView is row_text.
        this.actionButton = row_button;
        this.primaryCheckBox = row_checkbox;
        this.secondaryCheckBox = row_checkbox_check;
        this.footerView = row_text_footer;
        this.statusView = row_text_subhead;
        this.labelView = row_text;
    }
}
