/*
 * Abstract binding that holds the views of a time settings layout: hour and minute buttons and
 * texts, arrows, several containers, a CustomNumberPicker and an included ImageBinding. The
 * constructor stores each view under its first name and then again under a second name, so the
 * second group of fields are references to the same objects, not new views, and a change made
 * through one name shows through the other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.selravik.tradfri.lighting.sunrisesunset.widget.CustomNumberPicker;

public abstract class TimeSettingsBinding extends ViewDataBinding {
    public final Button hourUpButton;
    public final Button hourDownButton;
    public final Button minuteUpButton;
    public final Button minuteDownButton;
    public final ImageView upArrow;
    public final ImageView downArrow;
    public final LinearLayout hourContainer;
    public final LinearLayout minuteContainer;
    public final LinearLayout periodContainer;
    public final LinearLayout extraContainer;
    public final RelativeLayout periodLayout;
    public final LinearLayout settingsContainer;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final ImageView imageView;
    public final CustomNumberPicker numberPicker;
    /**
     * An included binding; its root view is also stored as infoLayout, which is null when this is
     * null.
     */
    public final ImageBinding viewModel;
    public final RelativeLayout footerLayout;
    public final TextView hourText;
    public final TextView minuteText;
    public final TextView periodText;
    public final TextView valueText;
    // The same views under the names the sunrise/sunset page uses.
    public final Button doneButton;
    public final Button settingsButton;
    public final Button denyButton;
    public final Button allowButton;
    public final ImageView infoIcon;
    public final ImageView refreshIcon;
    public final LinearLayout actionLayout;
    public final LinearLayout permissionLayout;
    public final LinearLayout noDataLayout;
    public final RelativeLayout offsetLayout;
    public final TextView noDataDescription;
    public final ImageView noDataImage;
    public final CustomNumberPicker offsetPicker;
    public final ImageBinding infoBanner;
    public final RelativeLayout topLayout;
    public final TextView permissionMessage;
    public final TextView permissionTitle;
    public final TextView sunriseTime;
    public final TextView offsetText;
    public final TextView selectedTime;
    public final TextView timeText;
    public final View infoLayout;

    public TimeSettingsBinding(DataBindingComponent dataBindingComponent, View view, Button hourUpButton, Button hourDownButton, Button minuteUpButton, Button minuteDownButton, ImageView upArrow, ImageView downArrow, LinearLayout hourContainer, LinearLayout minuteContainer, LinearLayout periodContainer, LinearLayout extraContainer, RelativeLayout periodLayout, LinearLayout settingsContainer, RelativeLayout headerLayout, TextView titleText, ImageView imageView, CustomNumberPicker numberPicker, ImageBinding viewModel, RelativeLayout footerLayout, TextView hourText, TextView minuteText, TextView periodText, TextView valueText) {
        super(dataBindingComponent, view, 1);
        this.hourUpButton = hourUpButton;
        this.hourDownButton = hourDownButton;
        this.minuteUpButton = minuteUpButton;
        this.minuteDownButton = minuteDownButton;
        this.upArrow = upArrow;
        this.downArrow = downArrow;
        this.hourContainer = hourContainer;
        this.minuteContainer = minuteContainer;
        this.periodContainer = periodContainer;
        this.extraContainer = extraContainer;
        this.periodLayout = periodLayout;
        this.settingsContainer = settingsContainer;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.imageView = imageView;
        this.numberPicker = numberPicker;
        this.viewModel = viewModel;
        this.footerLayout = footerLayout;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.periodText = periodText;
        this.valueText = valueText;
        // The pairing is by position: hourUpButton is doneButton, hourDownButton settingsButton,
        // minuteUpButton denyButton, minuteDownButton allowButton, upArrow infoIcon and downArrow
        // refreshIcon.
        this.doneButton = hourUpButton;
        this.settingsButton = hourDownButton;
        this.denyButton = minuteUpButton;
        this.allowButton = minuteDownButton;
        this.infoIcon = upArrow;
        this.refreshIcon = downArrow;
        // hourContainer is actionLayout, periodContainer permissionLayout, extraContainer
        // noDataLayout and periodLayout offsetLayout; minuteContainer, settingsContainer and
        // headerLayout have no second name.
        this.actionLayout = hourContainer;
        this.permissionLayout = periodContainer;
        this.noDataLayout = extraContainer;
        this.offsetLayout = periodLayout;
        // titleText becomes noDataDescription, imageView noDataImage, numberPicker offsetPicker,
        // viewModel infoBanner and footerLayout topLayout.
        this.noDataDescription = titleText;
        this.noDataImage = imageView;
        this.offsetPicker = numberPicker;
        this.infoBanner = viewModel;
        this.topLayout = footerLayout;
        // hourText becomes permissionMessage and minuteText permissionTitle.
        this.permissionMessage = hourText;
        this.permissionTitle = minuteText;
        // periodText carries two second names, sunriseTime and offsetText, so both fields point at
        // one TextView.
        this.sunriseTime = periodText;
        this.offsetText = periodText;
        // Likewise valueText is both selectedTime and timeText.
        this.selectedTime = valueText;
        this.timeText = valueText;
        // infoLayout is the included binding's root view, or null when no binding was passed, so
        // code reading it must allow for null.
        this.infoLayout = viewModel == null ? null : viewModel.getRoot();
    }
}
