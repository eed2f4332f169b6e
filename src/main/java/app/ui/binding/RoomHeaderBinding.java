package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.selravik.tradfri.lighting.R;

/**
 * Binding of the one-button message dialog (timer_not_loading_dialog_layout): a title, a message,
 * a divider and the OK button. The callers know its views under several names, so each name is
 * kept here for the same view.
 */
public abstract class RoomHeaderBinding extends ViewDataBinding {
    public final View root;
    /** The root view under the library's short name, as the integration dialog reads it. */
    public final View n;
    public final View divider;
    /** header_text */
    public final TextView headerText, titleText, titleLabel, titleView, subLabelView, tvTitle;
    /** detail_text */
    public final TextView detailText, messageText, dialogMessage, subtitleView, labelView, bodyText, descriptionText, tvMessage;
    /** ok_button */
    public final TextView okButton, actionButton, okBtn, valueView, okText, closeButton, btnOk;

    public RoomHeaderBinding(DataBindingComponent bindingComponent, View root, TextView message, View divider, TextView title, TextView ok) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.n = root;
        this.divider = divider;
        this.headerText = this.titleText = this.titleLabel = this.titleView = this.subLabelView = this.tvTitle = title;
        this.detailText = this.messageText = this.dialogMessage = this.subtitleView = this.labelView = this.bodyText = this.descriptionText = this.tvMessage = message;
        this.okButton = this.actionButton = this.okBtn = this.valueView = this.okText = this.closeButton = this.btnOk = ok;
    }

    public static RoomHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.timer_not_loading_dialog_layout, root, attachToRoot);
    }
}
