/*
 * Abstract binding for one value TextView whose text arrives through setText, which subclasses
 * implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TextValueBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    @NonNull
    public final TextView value;
    @Nullable
    public String text;

    public TextValueBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView value) {
        super(0, root, bindingComponent);
        this.value = value;
    }

    public abstract void setText(@Nullable String text);

    /** The label under the name the two-button shortcut screen sets it by. */
    public void setStatusStr(@Nullable String text) {
        // Delegates to the abstract setText, so both names run the same subclass code.
        setText(text);
    }
}
