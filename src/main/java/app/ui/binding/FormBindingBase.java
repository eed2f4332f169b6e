/*
 * Abstract data-binding base for a consent form of four checkboxes, two text inputs and a submit
 * button, with an EmailConsentViewModel kept in mPresenter. It only stores the views and leaves
 * all binding work to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model2.EmailConsentViewModel;

public abstract class FormBindingBase extends com.selravik.tradfri.lighting.ViewDataBinding {

    /**
     * Mind the parameter order: checkboxFourth comes after the two EditTexts, not after
     * checkboxThird.
     */
    public FormBindingBase(DataBindingComponent bindingComponent, View root, AppCompatCheckBox checkboxFirst,
                           AppCompatCheckBox checkboxSecond, AppCompatCheckBox checkboxThird, EditText inputName,
                           EditText inputValue, AppCompatCheckBox checkboxFourth, AppCompatButton submitButton) {

        // Passes 3 as the first argument, where the other bases in this package pass 0 or 1.
        super(3, root, bindingComponent);

        this.checkboxFirst = checkboxFirst;
        this.checkboxSecond = checkboxSecond;
        this.checkboxThird = checkboxThird;
        this.inputName = inputName;
        this.inputValue = inputValue;
        this.checkboxFourth = checkboxFourth;
        this.submitButton = submitButton;
    }

    // members
    // view holders
    public final AppCompatCheckBox checkboxFirst;

    public final AppCompatCheckBox checkboxSecond;

    public final AppCompatCheckBox checkboxThird;

    public final AppCompatCheckBox checkboxFourth;

    public final EditText inputName;

    public final EditText inputValue;

    public final AppCompatButton submitButton;

    // VIEW MODEL
    public EmailConsentViewModel mPresenter;
}
