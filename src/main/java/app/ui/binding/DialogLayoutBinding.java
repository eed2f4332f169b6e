/*
 * Base for simple dialog bindings that keeps the header, detail text, divider and two button
 * views. Subclasses such as ConfirmDialogBinding supply the binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

/** Abstract layout binding class for simple dialogs. */
public abstract class DialogLayoutBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final TextView cancelButton;
    public final TextView detailText;
    public final View divider;
    public final TextView headerText;
    public final TextView okButton;

    public DialogLayoutBinding(View root, View divider, TextView headerText, TextView detailText,
            TextView okButton, TextView cancelButton, androidx.databinding.DataBindingComponent bindingComponent) {
        // Passes 0 first. ConfirmDialogBinding, built on this class, observes no fields.
        super(0, root, bindingComponent);
        this.cancelButton = cancelButton;
        this.detailText = detailText;
        this.divider = divider;
        this.headerText = headerText;
        this.okButton = okButton;
    }
}
