/*
 * Holds a detail layout with seven icons, a title, two row layouts and three labels. It also has
 * two data fields that start as null, and the abstract setters setDeviceData and setStatusData
 * leave to each subclass how that data reaches the views. Every view reference is final and
 * assigned once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.scene2.DeviceViewModel;
import app.scene2.ShortcutViewModel;

public abstract class ExtendedInfoBinding extends ViewDataBinding {
    public static final int sBindingVersion = 0;
    public ShortcutViewModel mDeviceData;
    public DeviceViewModel mStatusData;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final ImageView iconSeven;
    public final TextView titleText;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;

    // The views under the names this layout's binding uses.
    public final TextView rowText;

    public ExtendedInfoBinding(DataBindingComponent _bindingComponent, View _root, ImageView iconOne,
                                  ImageView iconTwo, ImageView iconThree, ImageView iconFour,
                                  ImageView iconFive, ImageView iconSix, ImageView iconSeven,
                                  TextView titleText, LinearLayout rowOne, LinearLayout rowTwo, TextView labelOne,
                                  TextView labelTwo, TextView labelThree) {
        super(0, _root, _bindingComponent);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.titleText = titleText;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        // rowText is not a separate view; it points at the same TextView as labelOne, so anything
        // done through either name affects one widget.
        this.rowText = labelOne;
    }

    /**
     * Abstract, so a concrete binding decides how the shortcut data is stored and shown;
     * mDeviceData is the field of matching type.
     */
    public abstract void setDeviceData(ShortcutViewModel deviceData);

    /**
     * Abstract as well; mStatusData is the field of matching type.
     */
    public abstract void setStatusData(DeviceViewModel statusData);

}
