/*
 * Abstract binding holding a single AppCompatButton as a final field, taken through its
 * constructor, with no variables or observed data of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class SingleButtonBinding extends ViewDataBinding
{
    public static final int NO_FLAGS;
    public final AppCompatButton button;
    
    static {
        NO_FLAGS = 0;
    }
    
    public SingleButtonBinding(final DataBindingComponent f, final View view, final AppCompatButton button) {
        super(0, view, f);
        this.button = button;
    }
}
