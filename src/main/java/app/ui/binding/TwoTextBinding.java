/*
 * Holds two text views and a MessageInfo field that starts as null. InstructionsBinding implements
 * setViewData by storing the value in mViewData and requesting a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.logfilter.MessageInfo;

public abstract class TwoTextBinding extends ViewDataBinding {
    public static final int sBindingVersion = 0;
    public MessageInfo mViewData;
    public final TextView firstText;
    public final TextView secondText;

    public TwoTextBinding(DataBindingComponent _bindingComponent, View _root, TextView firstText, TextView secondText) {
        super(0, _root, _bindingComponent);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewData(MessageInfo viewData);

}
