/*
 * Abstract binding for a time-picking layout with a done button, a bottom layout, a TimePicker and
 * two texts. The constructor also stores the button and both texts under a second set of names, so
 * btnDone is button, timeText is selectedTimeText and errorText is errorDetailText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class TimePickerBinding extends ViewDataBinding {
    public final Button button;
    /**
     * The layout has no second name.
     */
    public final RelativeLayout layout;
    public final TimePicker timePicker;
    public final TextView selectedTimeText;
    public final TextView errorDetailText;
    // The same views under the names the custom-time page uses.
    public final Button btnDone;
    public final TextView timeText;
    public final TextView errorText;

    public TimePickerBinding(DataBindingComponent dataBindingComponent, View view, Button button, RelativeLayout layout, TimePicker timePicker, TextView selectedTimeTextView, TextView errorDetailTextView) {
        super(dataBindingComponent, view, 0);
        this.button = button;
        this.layout = layout;
        this.timePicker = timePicker;
        this.selectedTimeText = selectedTimeTextView;
        this.errorDetailText = errorDetailTextView;
        this.btnDone = button;
        this.timeText = selectedTimeTextView;
        this.errorText = errorDetailTextView;
    }
}
