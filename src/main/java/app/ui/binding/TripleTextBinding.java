/*
 * Abstract binding for a row of three text views that shows a MessageInfo item; subclasses
 * implement setItem and do the actual binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.logfilter.MessageInfo;

public abstract class TripleTextBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    /**
     * Holds the bound message; nothing in this class assigns it.
     */
    @Nullable
    public MessageInfo item;

    public TripleTextBinding(DataBindingComponent component, View root,
                                TextView firstText, TextView secondText, TextView thirdText) {
        super(0, root, component);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public abstract void setItem(@Nullable final MessageInfo item);
}
