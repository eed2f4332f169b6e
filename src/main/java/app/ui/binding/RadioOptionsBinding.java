/*
 * Abstract binding holding a container view, a radio group, two radio buttons and three labels,
 * all taken through the constructor as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class RadioOptionsBinding extends ViewDataBinding
{
    public static final int NO_FLAGS;
    public final View container;
    public final RadioGroup radioGroup;
    public final TextView firstLabel;
    public final RadioButton firstRadio;
    public final TextView secondLabel;
    public final RadioButton secondRadio;
    public final TextView thirdLabel;
    
    static {
        NO_FLAGS = 0;
    }
    
    /**
     * The argument order is uneven: firstRadio comes before firstLabel, but secondLabel comes
     * before secondRadio, so swapping two same-typed arguments still compiles. thirdLabel has no
     * radio button field beside it.
     */
    public RadioOptionsBinding(final DataBindingComponent f, final View view, final View container, final RadioGroup radioGroup, final RadioButton firstRadio, final TextView firstLabel, final TextView secondLabel, final RadioButton secondRadio, final TextView thirdLabel) {
        super(0, view, f);
        this.container = container;
        this.radioGroup = radioGroup;
        this.firstRadio = firstRadio;
        this.firstLabel = firstLabel;
        this.secondRadio = secondRadio;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }
}
