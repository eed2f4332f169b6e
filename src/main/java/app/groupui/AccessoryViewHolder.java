/*
 * Binds one accessory row of the home list: an on/off icon, a colour circle, a name and a dimming
 * slider, each forwarding user actions to the AccessoryGroupPresenter in presenter. The
 * constructor registers this holder as listener for the slider and both icons, so presenter and
 * groupSet must be assigned before the first touch or tap, or the handlers throw
 * NullPointerException. A drag end is bracketed by scheduleUpdate and flushUpdate around the state
 * changes and gateway calls, while onStartTrackingTouch raises updateDeferred for the presenter
 * and the drag end lowers it. The remaining methods set icons, content descriptions, text colour
 * and the row's shadow and margin styling.
 */
package app.groupui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;
import java.util.List;

import app.accessory.control.AccessoryGroupPresenter;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.features.HomeAdapter;
import app.layout.LightingUtils;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.util4.AccessoryUtils;
import ui.presenter.ControlView;

public final class AccessoryViewHolder extends BaseDropdownViewHolder implements View.OnClickListener, ControlView,
        SeekBar.OnSeekBarChangeListener {
    public final Context context;
    /**
     * Assigned from outside after construction; its accessory is read on every drag end and on
     * every icon tap.
     */
    public ValneRiaSet groupSet;
    public String groupName;
    public final LinearLayout outerParent;
    public final ImageView onOffIcon;
    public final ImageView groupCircle;
    public final View divider;
    public final TextView nameText;
    public final SeekBar seekBar;
    public AccessoryGroupPresenter presenter;
    public final FrameLayout seekBarContainer;

    public AccessoryViewHolder(Context context, View itemView, TextView overlay) {
        super(itemView);
        this.context = context;
        this.onOffIcon = (ImageView) itemView.findViewById(R.id.img_home_on_off_group);
        this.groupCircle = (ImageView) itemView.findViewById(R.id.accessory_circle);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_home_accessory_name);
        SeekBarWithProgressOverlayView seekBarView = (SeekBarWithProgressOverlayView) itemView.findViewById(R
                .id.dynamic_seek_bar);
        // The offset is read from the shared ToggleState only once, here, so a later change
        // reaches only holders created afterwards.
        seekBarView.setTopPositionOffset(ToggleState.getInstance().sortMode);
        seekBarView.setYPositionOffset(2.75f);
        seekBarView.setOverlayTextView(overlay);
        this.seekBar = seekBarView.getSeekBar();
        seekBarView.setOnSeekBarChangeListener(this);
        this.seekBarContainer = (FrameLayout) itemView.findViewById(R.id.fl_seek_bar_container);
        this.outerParent = (LinearLayout) itemView.findViewById(R.id.ll_acc_outer_parent);
        this.divider = itemView.findViewById(R.id.accessory_divider);
        this.groupCircle.setVisibility(View.VISIBLE);
        // The slider is inset on both sides by the thumb_half_width dimension, truncated to whole
        // pixels by the int cast.
        int margin = (int) context.getResources().getDimension(R.dimen.thumb_half_width);
        this.seekBar.setPadding(margin, 0, margin, 0);
        this.onOffIcon.setOnClickListener(this);
        this.groupCircle.setOnClickListener(this);
    }

    /**
     * Applies the level where the drag ended. A type 4 accessory drives its chandelier group: the
     * group is switched on if it was off, which records key 5850, and its dimmer set, which
     * records 5851. Each working member that is already on, or every working member when the group
     * was just switched on, is turned on and, if dimmable, dimmed; the recorded keys go to
     * setGroupAccessories. Any other accessory with a light list is set on or off by level, dimmed
     * and sent as one LightSetting, then announced by a local broadcast.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AccessoryGroupPresenter presenter = this.presenter;
        int value = seekBar.getProgress();
        HSAccessory hsAccessory = this.groupSet.getHsAccessory();
        // The flag reset and the adapter refresh run before any gateway call, and flushUpdate at
        // the end runs on every path, even when nothing is sent.
        presenter.scheduleUpdate();
        presenter.updateDeferred = false;
        HomeAdapter adapter = presenter.screen;
        adapter.refresh();
        // Negative progress is clamped to 0, so -3 becomes 0 and 42 stays 42; no upper bound is
        // applied here.
        int level = Math.max(value, 0);
        GatewayController controller = presenter.accessoryRepository;
        GatewayRepository repository = presenter.chandelierRepository;
        int type = hsAccessory.getType();
        if (type == 4) {
            HSGroup chandelierGroup = hsAccessory.getChandelierGroup();
            // A type 4 accessory with no chandelier group sends nothing and skips the event
            // report.
            if (chandelierGroup != null) {
                ArrayList<String> changedKeys = new ArrayList<>();
                boolean switchedOn;
                if (!repository.isGroupOn(chandelierGroup)) {
                    chandelierGroup.setOnOff(1);
                    changedKeys.add("5850");
                    switchedOn = true;
                } else {
                    switchedOn = false;
                }
                chandelierGroup.setDimmer(level);
                changedKeys.add("5851");
                for (HSAccessory accessory : (List<HSAccessory>) repository.getGroupAccessories(chandelierGroup)) {
                    if (!accessory.isBroken()) {
                        if (accessory.isOn() || switchedOn) {
                            accessory.setOn(true);
                        }
                        // Only the first light of each member is dimmed; a member that stays off
                        // keeps its old dimmer value.
                        if (accessory.isOn() && !AccessoryUtils.isNonDimmable(accessory)) {
                            accessory.getLightList().get(0).setDimmer(level);
                        }
                    }
                }
                controller.setGroupAccessories(chandelierGroup, changedKeys);
                adapter.broadcastLevel(chandelierGroup, level);
                adapter.reportEvent(1130, chandelierGroup.getInstanceId());
            }
        } else {
            ArrayList<LightSetting> settings = new ArrayList<>();
            // An accessory without a light list gets no state change, no request and no broadcast.
            if (hsAccessory.getLightList() != null) {
                // Level 0 switches the accessory off and any positive level switches it on, so
                // dragging to 0 acts as an off command.
                hsAccessory.setOn(level != 0);
                hsAccessory.getLightList().get(0).setDimmer(level);
                String instanceId = hsAccessory.getInstanceId();
                LightSetting setting = new LightSetting();
                setting.setDimmer(level);
                setting.setInstanceId(instanceId);
                settings.add(setting);
                controller.applyGroups(settings, false);
                adapter.reportEvent(1107, hsAccessory.getInstanceId());
                // LocalBroadcastManager delivers this only to receivers registered for
                // device_set_level inside the same app process.
                Intent intent = new Intent("device_set_level");
                intent.putExtra("HS_ACCESSORY", hsAccessory);
                intent.putExtra("LEVEL", level);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            }
        }
        presenter.flushUpdate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.presenter.updateDeferred = true;
    }

    /**
     * Haptic feedback fires only for user moves with progress below 1 or above 99, so 0 and 100
     * vibrate while 1 and 99 do not; programmatic changes never vibrate.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && (progress < 1 || progress > 99)) {
            LightingUtils.performHaptic(this.seekBar);
        }
    }

    /**
     * The colour circle opens the colour setting tray only for a working accessory that is on. The
     * on/off icon toggles a working accessory inside a scheduleUpdate and flushUpdate pair. A tap
     * on a broken accessory does nothing, and any other view id only flushes Logger2.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id != R.id.accessory_circle) {
            if (id != R.id.img_home_on_off_group) {
                v.getId();
                Logger2.flush();
                return;
            }
            AccessoryGroupPresenter presenter = this.presenter;
            HSAccessory hsAccessory = this.groupSet.getHsAccessory();
            if (!hsAccessory.isBroken()) {
                presenter.scheduleUpdate();
                presenter.toggleOnOff(hsAccessory);
                LightingUtils.performHaptic(this.seekBar);
                presenter.flushUpdate();
                return;
            }
        } else {
            AccessoryGroupPresenter presenter = this.presenter;
            ValneRiaSet set = this.groupSet;
            HSAccessory hsAccessory = set.getHsAccessory();
            if (!hsAccessory.isBroken() && hsAccessory.isOn()) {
                HomeAdapter adapter = presenter.screen;
                Bundle bundle = new Bundle();
                // The whole ValneRiaSet goes into the bundle as a Serializable under
                // GROUP_ACCESSORY_SET.
                bundle.putSerializable("GROUP_ACCESSORY_SET", set);
                adapter.homeListener.handleEvent(bundle, "SHOW_ACCESSORY_COLOR_SETTING_TRAY");
                LightingUtils.performHaptic(this.seekBar);
            }
        }
    }

    /**
     * The content description has the form <display name>_OnOffIcon_<state label for level>, so
     * the icon and its spoken label are both derived from the same level.
     */
    public final void setOnOffIcon(int level, HSAccessory acc) {
        Context ctx = this.context;
        String groupName = DeviceNameResolver.getAccessoryDisplayName(ctx, acc);
        Drawable icon = DeviceIcons.getAccessoryDrawable(ctx, acc, level);
        this.onOffIcon.setImageDrawable(icon);
        this.onOffIcon.setContentDescription(new StringBuilder().append(groupName).append("_OnOffIcon_")
                .append(DeviceUiUtils.getDeviceStateLabel(level)).toString());
    }

    /**
     * A non-empty colour gives groupName_Coloricon_color, so Lamp and red give Lamp_Coloricon_red;
     * an empty colour uses TextHelpers.concat of groupName and _Coloricon. A null colour throws on
     * isEmpty, and a null groupName is appended by StringBuilder as the text null.
     */
    public final void setColorIconDescription(String color) {
        String str;
        StringBuilder sb;
        if (color.isEmpty()) {
            str = TextHelpers.concat(this.groupName, "_Coloricon");
        } else {
            sb = new StringBuilder();
            sb.append(this.groupName);
            sb.append("_Coloricon_");
            sb.append(color);
            str = sb.toString();
        }
        this.groupCircle.setContentDescription(str);
    }

    /**
     * resourceId must name a colour resource; Resources.getColor(int) resolves it without the
     * current theme.
     */
    public final void setNameColor(int resourceId) {
        this.nameText.setTextColor(this.context.getResources().getColor(resourceId));
    }

    /**
     * Only restyles the row: the divider is shown, the shadow_ltrt background set and the base
     * class margin helper given an offset of 0.
     */
    @Override
    public final void hideContent() {
        this.divider.setVisibility(View.VISIBLE);
        this.outerParent.setBackgroundResource(R.drawable.shadow_ltrt);
        applyMarginsWithOffset(this.context, 0, this.outerParent);
    }

    /**
     * Delegates to the base class helper with this row's divider and outer container.
     */
    @Override
    public final void showEmptyState() {
        showWithWideBottomShadow(this.context, this.divider, this.outerParent);
    }

    @Override
    public final void showRetry() {
        showWithBottomShadow(this.context, this.divider, this.outerParent);
    }
}
