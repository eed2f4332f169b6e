/*
 * Abstract data-binding base for a single TextView bound to a MessageInfo item, which subclasses
 * receive through setItem().
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.logfilter.MessageInfo;

public abstract class TextBindingBase extends ViewDataBinding {

    // The views under the names this layout's binding uses.
    public final TextView valueView;

    public TextBindingBase(DataBindingComponent bindingComponent, View root, TextView textView) {
        super(0, root, bindingComponent);
        this.textView = textView;
        // textView and valueView hold the same view, so code using either name acts on one
        // TextView.
        this.valueView = textView;
    }

    // members
    // view holders
    public final TextView textView;

    // other
    public static final int FLAG_NONE = 0;

    // items
    public MessageInfo item;
    public abstract void setItem(MessageInfo item);
}
