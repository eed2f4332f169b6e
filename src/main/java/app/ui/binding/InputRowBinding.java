/*
 * Base for an input row binding that holds a button, a text input, an icon and a label, three of
 * them also exposed under a second field name. It also carries a group setup view model for
 * subclasses to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.pairing4.GroupSetupViewModel;

/** Abstract layout binding base for input row layout. */
public abstract class InputRowBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final AppCompatButton button;
    public final AppCompatEditText input;
    public final AppCompatImageView icon;
    public final TextView label;
    /** The same views under the names the new-room screen uses. */
    public final AppCompatButton btnNextNewRoom;
    public final AppCompatImageView ivCloseIconNewRoom;
    public final TextView tvErrorNewRoom;
    public GroupSetupViewModel viewModel;

    public InputRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton doneButton,
            AppCompatEditText addGroupName, AppCompatImageView groupName, TextView groupNameText) {
        // Passes 3 first, the position MaxTimerBinding fills with localFieldCount.
        super(3, root, bindingComponent);
        this.button = doneButton;
        this.input = addGroupName;
        this.icon = groupName;
        this.label = groupNameText;
        // These aliases are the same objects as button, icon and label, so a change made through
        // either name affects the one view.
        this.btnNextNewRoom = doneButton;
        this.ivCloseIconNewRoom = groupName;
        this.tvErrorNewRoom = groupNameText;
    }
}
