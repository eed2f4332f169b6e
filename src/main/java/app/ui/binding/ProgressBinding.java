/*
 * Abstract binding that holds a progress bar and a message text of an inflated layout, with no
 * variables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView messageText;

    public ProgressBinding(DataBindingComponent dataBindingComponent, View view, ProgressBar progressBar, TextView messageTextView) {
        super(dataBindingComponent, view, 0);
        this.progressBar = progressBar;
        this.messageText = messageTextView;
    }
}
