/*
 * Bottom-sheet editor for one AirSetting given through the arguments: a toggle switches auto mode
 * and a slider sets the fan level, and each change is written into airSetting and passed to the
 * parent fragment through AirSettingListener. onViewCreated wires the views and sets listener,
 * which onPause, onClick and bindSeekbar then use. A short message follows each change, and
 * hideHandler hides it again after 2 seconds.
 */
package app.timer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.DialogFragment;

import app.layout.LocaleUtility;
import app.state2.DeviceNameResolver;
import app.ui.indicator.IndicatorCallback;
import app.ui.indicator.IndicatorState;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.Locale;

public class AirSettingDrawer extends AppAwareFragment implements View.OnClickListener, IndicatorCallback {
    public ToggleButton autoModeToggle;
    public IndicatorSeekbar fanLevelSlider;
    public Handler hideHandler;
    public TextView messageView;
    public TextView nameView;
    public AirSettingListener listener;
    public AirSetting airSetting;

    /**
     * Use this factory: onCreate reads the setting back from the "AIR_SETTING" argument, and the
     * later methods use airSetting without a null check, so the setting passed in must not be
     * null.
     */
    public static AirSettingDrawer newInstance(AirSetting setting) {
        AirSettingDrawer drawer = new AirSettingDrawer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AIR_SETTING", setting);
        drawer.setArguments(bundle);
        return drawer;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, com.selravik.tradfri.lighting.R.style.BottomSheetDrawer);
        if (getArguments() != null) {
            if (getArguments().getSerializable("AIR_SETTING") != null) {
                airSetting = (AirSetting) getArguments().getSerializable("AIR_SETTING");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(com.selravik.tradfri.lighting.R.layout.air_setting_drawer, group, false);
    }

    /**
     * Pending hide callbacks are dropped so none runs after pause; in manual mode the slider's
     * current value is saved and reported once more, while in auto mode nothing is sent.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        if (!airSetting.isAutoModeEnabled()) {
            airSetting.setFanSettingProgress(fanLevelSlider.getProgressFloat());
            listener.onAirSettingChanged(airSetting);
        }
    }

    /**
     * Reports the slider's float progress whatever the auto-mode state, then shows the fan-level
     * message with the rounded value.
     */
    @Override
    public final void bindSeekbar(IndicatorSeekbar seekbar) {
        airSetting.setFanSettingProgress(seekbar.getProgressFloat());
        listener.onAirSettingChanged(airSetting);
        showMessage(com.selravik.tradfri.lighting.R.string.fan_level_set_on);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        autoModeToggle = (ToggleButton) view.findViewById(com.selravik.tradfri.lighting.R.id.onOffToggle);
        autoModeToggle.setOnClickListener(this);
        fanLevelSlider = (IndicatorSeekbar) view.findViewById(com.selravik.tradfri.lighting.R.id.fanLevelSlider);
        fanLevelSlider.setR2L(LocaleUtility.isRtl(Locale.getDefault()));
        fanLevelSlider.setOnSeekChangeListener(this);
        messageView = (TextView) view.findViewById(com.selravik.tradfri.lighting.R.id.message);
        TextView groupNameView = (TextView) view.findViewById(com.selravik.tradfri.lighting.R.id.tvGroupName);
        nameView = (TextView) view.findViewById(com.selravik.tradfri.lighting.R.id.name);
        // getAppController() returns null when the fragment has no activity, so this lookup needs
        // the fragment to be attached.
        HSAccessory accessory = getAppController().getAccessoryById(airSetting.getInstanceId());
        nameView.setText(DeviceNameResolver.getAccessoryDisplayName(requireContext(), accessory));
        if (accessory != null) {
            HSGroup group = getAppController().getGroupForAccessory(accessory.getInstanceId());
            groupNameView.setText(DeviceNameResolver.getGroupDisplayName(requireContext(), group));
        }
        // Auto mode pins the slider at 3.0 with the auto knob thumb; manual mode shows the stored
        // fan progress with the normal thumb.
        if (airSetting.isAutoModeEnabled()) {
            autoModeToggle.setChecked(true);
            fanLevelSlider.setProgress(3.0f);
            fanLevelSlider.setThumbDrawable(getResources().getDrawable(com.selravik.tradfri.lighting.R.drawable.auto_knob));
        } else {
            fanLevelSlider.setProgress(airSetting.getFanSettingProgress());
            fanLevelSlider.setThumbDrawable(getResources().getDrawable(com.selravik.tradfri.lighting.R.drawable.bg_thumb_drawable));
        }
        // The drawer must be shown as a child of a fragment that implements AirSettingListener;
        // the cast fails otherwise, and with no parent the listener is null.
        listener = (AirSettingListener) getParentFragment();
        // roomName stays empty when the accessory is not found, giving descriptions like
        // "Air__<name>_header"; for room Kitchen and accessory Purifier the slider gets
        // "Air_Kitchen_Purifier_fanSlider".
        String roomName = "";
        HSAccessory accessory2 = getAppController().getAccessoryById(airSetting.getInstanceId());
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(requireContext(), accessory2);
        if (accessory2 != null) {
            HSGroup group = getAppController().getGroupForAccessory(accessory2.getInstanceId());
            roomName = DeviceNameResolver.getGroupDisplayName(requireContext(), group);
        }
        nameView.setContentDescription("Air_" + roomName + "_" + accessoryName + "_header");
        autoModeToggle.setContentDescription("Air_" + roomName + "_" + accessoryName + "_autoToggle");
        fanLevelSlider.setContentDescription("Air_" + roomName + "_" + accessoryName + "_fanSlider");
        messageView.setContentDescription("Air_" + roomName + "_" + accessoryName + "_fanSetValue");
    }

    @Override
    public final void updateState(IndicatorState state) {
    }

    /**
     * The toggle has already flipped when the click arrives, so isChecked() gives the new state.
     * On enables auto mode and pins the slider at 3.0; off stores the slider's current progress as
     * the manual fan level. Either way the setting is reported.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == com.selravik.tradfri.lighting.R.id.onOffToggle) {
            if (autoModeToggle.isChecked()) {
                airSetting.enableAutoMode();
                autoModeToggle.setChecked(true);
                fanLevelSlider.setProgress(3.0f);
                fanLevelSlider.setThumbDrawable(getResources().getDrawable(com.selravik.tradfri.lighting.R.drawable.auto_knob));
                showMessage(com.selravik.tradfri.lighting.R.string.fan_level_will_change_ba_);
            } else {
                airSetting.setFanSettingProgress(fanLevelSlider.getProgress());
                fanLevelSlider.setThumbDrawable(getResources().getDrawable(com.selravik.tradfri.lighting.R.drawable.bg_thumb_drawable));
                showMessage(com.selravik.tradfri.lighting.R.string.fan_level_set_on);
            }
            listener.onAirSettingChanged(airSetting);
        }
    }

    /**
     * Resets only the toggle and the thumb; airSetting is left unchanged and the listener is not
     * called.
     */
    @Override
    public final void release() {
        autoModeToggle.setChecked(false);
        fanLevelSlider.setThumbDrawable(getResources().getDrawable(com.selravik.tradfri.lighting.R.drawable.bg_thumb_drawable));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        dialog.setOnShowListener(new SheetShowListener(0));
        return dialog;
    }

    /**
     * The string resource must take one integer, which is filled with the slider's rounded value;
     * Locale.ENGLISH keeps ASCII digits on any device locale. Old hide callbacks are removed and a
     * new Handler is made, so only the latest 2000 ms countdown hides the view: two messages 1.5 s
     * apart keep it visible until 2 s after the second.
     */
    public final void showMessage(int messageResId) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(String.format(Locale.ENGLISH, requireContext().getString(messageResId), Integer.valueOf(fanLevelSlider.getProgressRoundValue())));
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        hideHandler = new Handler();
        hideHandler.postDelayed(() -> messageView.setVisibility(View.GONE), 2000);
    }
}
