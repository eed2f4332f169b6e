/*
 * Shows a dialog for one accessory, taken from arguments or saved state, with a brightness slider,
 * an optional on/off button and colour swatches built in onCreateView. Speaker models get one
 * fixed swatch. Light models get one row of named swatches, and other models get a grid of hue and
 * saturation swatches in rows of five. Picking a swatch or releasing the slider sends settings
 * through the gateway controller, and releasing the slider also broadcasts "device_set_level".
 * While the dialog is resumed, accessory or group updates reload the accessory from the repository
 * and redraw it through refreshColorItems and refreshState. The tracking flag holds that redraw
 * back during a drag.
 */
package app.blinds.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.content.BroadcastReceiver;

import android.view.ViewTreeObserver;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.model.ItemInfo;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.util4.AccessoryUtils;
import app.coap.UrlBuilder;
import app.palette.ColorPalette;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ColorDialogFragment extends BaseLightFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final String TAG = ColorDialogFragment.class.getCanonicalName();
    public HSAccessory accessory;
    public boolean tracking;
    public SeekBar brightnessBar;
    public SeekBarWithProgressOverlayView seekBarView;
    public View colorDialogView;
    public TextView nameView;
    public ImageView onOffView;
    public String mode;
    public ArrayList colorItems;
    public LinearLayout colorLayout;
    public int calledFrom;
    public BroadcastReceiver updateReceiver3;
    public AppDataManager lightingManager;
    /**
     * Every swatch view's tag must be the ItemInfo it was built from; this cast reads it back on
     * click.
     */
    public final View.OnClickListener itemClickListener = view -> onColorItemClicked((ItemInfo) view.getTag());

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // lightingManager feeds the "1.17" version checks in onCreateView and getLightColor;
        // onAttach runs before both, so it is set by then.
        this.lightingManager = FragmentNavigator.getDataManager(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments carry the same two keys that onSaveInstanceState writes.
        if (getArguments() != null) {
            calledFrom = getArguments().getInt("CALLED_FROM");
            accessory = (HSAccessory) getArguments().getSerializable("SELECTED_ACCESSORY");
        }

        // Registered in X and unregistered in V, so both calls must use this same instance.
        // The device or its room changing on the gateway redraws the swatches and the slider,
        // unless the user is moving the slider.
        updateReceiver3 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the accessory by instance id so the dialog shows the repository's copy;
                // a missing repository or an unknown id leaves the old accessory in place. isAdded
                // skips the redraw once the fragment is detached, when its views may be gone.
                HSAccessory updated = getGroupManager() == null ? null : getGroupManager().getAccessoryById(accessory.getInstanceId());
                if (updated != null && !tracking && isAdded()) {
                    accessory = updated;
                    refreshColorItems();
                    refreshState();
                }
            }
        };
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        colorDialogView = View.inflate(getActivity(), R.layout.color_dialog, null);
        // requestFeature only takes effect before the dialog's content is set, so the window is
        // configured here. Both calls are skipped when the fragment has no dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Saved state, when present, overrides what onCreate read from arguments, so a recreated
        // dialog keeps the accessory it last showed, including updates taken from broadcasts.
        if (savedInstanceState != null) {
            accessory = (HSAccessory) savedInstanceState.getSerializable("SELECTED_ACCESSORY");
            calledFrom = savedInstanceState.getInt("CALLED_FROM");
        }
        // The overlay is inflated without a parent, attached to the root layout and handed to the
        // seek bar view, which needs it to be a TextView.
        View progressOverlayView = inflater.inflate(R.layout.progress_overlay_view, null);
        onOffView = colorDialogView.findViewById(R.id.onOffButton);
        onOffView.setOnClickListener(this);
        colorLayout = colorDialogView.findViewById(R.id.colorLayout);
        nameView = colorDialogView.findViewById(R.id.accName);

        seekBarView = colorDialogView.findViewById(R.id.dynamic_seek_bar);
        RelativeLayout rootView = colorDialogView.findViewById(R.id.colorDialogRootLayout);
        rootView.addView(progressOverlayView);
        seekBarView.setOverlayTextView((TextView) progressOverlayView);
        brightnessBar = seekBarView.getSeekBar();
        brightnessBar.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Once laid out, the overlay is placed from the root layout's screen x.
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself at its first call, so the offset is measured
                        // after the first layout and not on every later pass.
                        brightnessBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        rootView.getLocationOnScreen(location);
                        seekBarView.setLeftPositionOffset(location[0]);
                    }
                });
        seekBarView.setOnSeekBarChangeListener(this);

        DeviceUiUtils.applyDefaultSliderStyle(getActivity(), brightnessBar);

        // Padding both ends by the thumb's half width keeps the thumb whole at 0 and at the
        // maximum.
        int seekBarFactor = (int) getResources().getDimension(R.dimen.thumb_half_width);

        brightnessBar.setPadding(seekBarFactor, 0, seekBarFactor, 0);

        colorDialogView.findViewById(R.id.closeIcon).setOnClickListener(this);

        // mode chooses one of three swatch layouts below and is read again on every swatch click
        // and redraw, so accessory must already be set from arguments or saved state.
        mode = AccessoryUtils.getAccessoryType(accessory);

        Logger2.logWarning(TAG);
        // Speaker models get a single fixed, ringed swatch with no click listener; colorItems
        // stays null and no swatch refresh runs in this branch.
        if (AccessoryUtils.isSpeakerModel(mode)) {
            colorLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup layout = colorLayout;
            Context context = getActivity();
            int padding =
                    context.getResources().getDimensionPixelSize(R.dimen.padding_5);
            ImageView iconView = new ImageView(context);
            String color = "f1e0b5";
            iconView.setImageDrawable(UrlBuilder.createColorDrawable(context, LightingUtils.toArgbHex(color)));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke((int) context.getApplicationContext().getResources()
                            .getDimension(R.dimen.divider_height_2),
                    Color.parseColor(LightingUtils.toArgbHex(color)));
            iconView.setBackground(drawable);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setContentDescription(color);
            int width = getResources()
                    .getDimensionPixelSize(R.dimen.cct_circle_width);
            layout.addView(
                    iconView, new LinearLayout.LayoutParams(width, width));
        } else {
            boolean isLightType = AccessoryUtils.isLightModel(mode);

            // Gateways newer than "1.17" get the new palette and others the old one. Light-model
            // swatches carry only a label, which onColorItemClicked later sends as the colour.
            boolean isCorrectVersion = LightingUtils
                    .isVersionNewer(lightingManager,
                            "1.17");
            ArrayList itemList = new ArrayList<>();
            if (isLightType) {
                String[] colorNameList = ColorPalette.oldNames;
                int[] colorIdList = ColorPalette.oldValues;
                if (isCorrectVersion) {
                    colorNameList = ColorPalette.newNames;
                    colorIdList = ColorPalette.newValues;
                }
                for (int i = 0; i < colorNameList.length; i++) {
                    ItemInfo source = new ItemInfo();
                    source.label = colorNameList[i];
                    int colorId = colorIdList[i];
                    itemList.add(source);
                }
            } else {
                // Exactly 20 entries are read, so names, hues and sats must each
                // hold at least 20.
                for (int i = 0; i < 20; i++) {
                    ItemInfo source = new ItemInfo();
                    source.label = ColorPalette.names[i];
                    // id holds the hue and count holds the saturation; onColorItemClicked reads
                    // both back.
                    source.id = ColorPalette.hues[i];
                    source.count = ColorPalette.sats[i];
                    itemList.add(source);
                }
            }
            colorItems = itemList;

            int dimension;
            // Light models get one horizontal row, with an end margin after every circle but the
            // last, so n swatches get n−1 gaps; for example, 3 swatches get 2 margins.
            if (AccessoryUtils.isLightModel(mode)) {
                colorLayout.setOrientation(LinearLayout.HORIZONTAL);
                int i = 0;
                while (true) {
                    if (i >= colorItems.size()) {
                        break;
                    }
                    ItemInfo item = (ItemInfo) colorItems.get(i);

                    int dimen = getResources()
                            .getDimensionPixelSize(R.dimen.cct_circle_width);
                    LinearLayout.LayoutParams lParams =
                            new LinearLayout.LayoutParams(dimen, dimen);
                    boolean isNotLastItem = i < colorItems.size() - 1;
                    if (isNotLastItem) {
                        Resources resources = getResources();
                        lParams.setMarginEnd(
                                resources.getDimensionPixelSize(
                                        R.dimen.padding_14));
                    }
                    // refreshColorItems casts each direct child of colorLayout to ImageView with
                    // an ItemInfo tag, so createIconView must return such a view for this layout.
                    View view =
                            CommonHelpers
                                    .createIconView(
                                            getActivity(),
                                            item);
                    view.setOnClickListener(itemClickListener);
                    colorLayout.addView(view, lParams);
                    i++;
                }
            } else {
                // Other models get a grid of rows of five. Items 0, 5, 10 and 15 each start a new
                // row tagged with their own index. Rows 1 to 3 get a bottom margin, so with 20
                // items the fourth row ends flush.
                colorLayout.setWeightSum(4);
                int rowCount = 0;
                for (int tag = 0; tag < colorItems.size(); tag++) {
                    ItemInfo lInfo = (ItemInfo) colorItems.get(tag);
                    int index = tag % 5;
                    LinearLayout.LayoutParams layoutParams;
                    if (index == 0) {
                        rowCount++;
                        ViewGroup parent = colorLayout;
                        Context context = getActivity();
                        LinearLayout mView = new LinearLayout(context);
                        mView.setOrientation(LinearLayout.HORIZONTAL);
                        mView.setTag(tag);
                        mView.setWeightSum(1);
                        Context context2 = getActivity();
                        layoutParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        context2
                                                .getResources()
                                                .getDimensionPixelSize(
                                                        R.dimen.circle_width));
                        if (rowCount != 4) {
                            Resources resources = context2.getResources();
                            layoutParams.bottomMargin =
                                    resources.getDimensionPixelSize(R.dimen.padding_10);
                        }

                        layoutParams.gravity = Gravity.CENTER;
                        parent.addView(mView, layoutParams);
                    }
                    // Each swatch sits in its own vertical cell of weight 0.2, so five cells split
                    // a row of weight sum 1 equally.
                    LinearLayout parentView = new LinearLayout(getContext());
                    parentView.setOrientation(LinearLayout.VERTICAL);
                    layoutParams =
                            new LinearLayout.LayoutParams(
                                    0,
                                    getResources()
                                            .getDimensionPixelSize(R.dimen.circle_width),
                                    0.2f);
                    layoutParams.gravity = Gravity.CENTER;

                    int childIndex;
                    // Finds the row by the tag of its first item: tag 7 gives index 2 and
                    // childIndex 5, which is the row created at tag 5. findViewWithTag compares
                    // with equals, so the boxed Integer tag matches.
                    if (index == 0) {
                        childIndex = tag;
                    } else {
                        dimension = Math.abs(tag - index);
                        childIndex = dimension;
                    }
                    ViewGroup group = (LinearLayout) colorDialogView.findViewWithTag(childIndex);
                    dimension = getResources()
                            .getDimensionPixelSize(R.dimen.circle_width);
                    LinearLayout.LayoutParams iParams =
                            new LinearLayout.LayoutParams(dimension, dimension);
                    iParams.gravity = Gravity.CENTER;

                    if (group != null) {

                        group.addView(parentView, layoutParams);
                    }
                    // Grid swatches get no listener here; the refreshColorItems call below
                    // attaches itemClickListener to each one and marks the current colour.
                    View view =
                            CommonHelpers
                                    .createIconView(
                                            getActivity(), lInfo);
                    parentView.addView(view, iParams);
                }
            }
            refreshColorItems();
        }
        // The on/off button is shown only when calledFrom is 10113; onClick handles its toggle.
        if (calledFrom == 10113) {
            onOffView.setVisibility(View.VISIBLE);
        } else {
            onOffView.setVisibility(View.GONE);
        }
        // refreshState must run after all the views above are bound, since it sets the slider, the
        // on/off icon and the name.
        refreshState();

        return colorDialogView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with onResume on the same manager and receiver instance; super also removes the
        // base class's error receiver.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(updateReceiver3);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Either action triggers the redraw in updateReceiver3, which listens only while the
        // dialog is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.accessory.updated");
        intentFilter.addAction("action.group.updated");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver3, intentFilter);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the argument keys so that onCreateView's restore path reads them back.
        outState.putInt("CALLED_FROM", calledFrom);
        outState.putSerializable("SELECTED_ACCESSORY", accessory);
    }

    @Override
    public final void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.closeIcon) {
            dismiss();
        } else if (viewId == R.id.onOffButton) {
            // Toggles from the first light's on state: on sends 0 and off sends 1. Only on/off and
            // the instance id are set in this setting.
            LightSetting ls = new LightSetting();
            ls.setOnOff(accessory.getLightList().get(0).isOnOff() ? 0 : 1);
            ls.setInstanceId(accessory.getInstanceId());
            getDeviceManager().applyLightSettingToAll(ls, true);
        } else {
            view.getId();
            Logger2.logDebug(TAG);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (getActivity() != null) {
            if (isAdded()) {
                // Haptic feedback fires only for user moves to the ends: progress 0 triggers it
                // (below 1), progress 100 triggers it (above 99), and 50 does not.
                if (fromUser && (progress < 1 || progress > 99)) {
                    LightingUtils.performHaptic(seekBar);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before anything is sent, so broadcasts that arrive afterwards redraw the dialog
        // again.
        tracking = false;
        int level = seekBar.getProgress();
        if (calledFrom == 10111 || calledFrom == 10113) {
            level = Math.max(level, 0);
        }

        List lightingList;
        // Type 4 accessories go through their chandelier group: the level is sent to the whole
        // group with a list of attribute keys. Any other type sends it to the single accessory.
        if (accessory.getType() == 4) {
            HSGroup hsGroup = accessory.getChandelierGroup();
            if (hsGroup != null) {
                ArrayList<String> httpAddtionalAttrList = new ArrayList<>();
                // When the repository does not know the group, the group is also switched on and
                // key "5850" joins the list; "5851" is always added for the dimmer.
                if (getGroupManager() != null
                        && !this.getGroupManager().hasGroup(hsGroup)) {
                    hsGroup.setOnOff(1);
                    httpAddtionalAttrList.add("5850");
                }
                hsGroup.setDimmer(level);
                List tempAccessoryList;
                HSAccessory tempAccessory;
                httpAddtionalAttrList.add("5851");
                // Mirrors the level into the local copies of the group's members. Each non-broken
                // member is marked on only when the level is non-zero. Members for which
                // isValneRia is false also get their first light's dimmer, clamped to 0..100. For
                // example, level 0 marks them off with dimmer 0.
                if (getGroupManager() != null) {
                    tempAccessoryList = getGroupManager().getValneRiaIds(hsGroup);
                    int dimmer = level;
                    for (int i = 0; i < tempAccessoryList.size(); i++) {
                        tempAccessory = (HSAccessory) tempAccessoryList.get(i);
                        if (!tempAccessory.isBroken()) {
                            tempAccessory.setOn(dimmer != 0);
                            if (!AccessoryUtils.isValneRia(tempAccessory)) {
                                if (dimmer > 100) {
                                    dimmer = 100;
                                } else if (dimmer < 0) {
                                    dimmer = 0;
                                }
                                tempAccessory.getLightList().get(0).setDimmer(dimmer);
                            }
                        }
                    }
                }

                hsGroup.isOn();
                hsGroup.getDimmer();
                Logger2.logDebug(TAG);

                if (getDeviceManager() != null) {
                    getDeviceManager().setGroupAccessories(hsGroup, httpAddtionalAttrList);
                }

                // The group path logs event 1130 and broadcasts the group with its display name;
                // the single path logs 1107 and broadcasts the accessory.
                AnalyticsLogger.getInstance(getContext())
                        .trackEvent(1130, hsGroup.getInstanceId(), TAG);
                Intent bActionIntent = new Intent("device_set_level");
                bActionIntent.putExtra("HS_GROUP", hsGroup);
                bActionIntent.putExtra("LEVEL", level);
                bActionIntent.putExtra(
                        "DISPLAY_NAME", DeviceNameResolver
                                .getDisplayGroupName(getActivity(), hsGroup.getName()));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bActionIntent);
            }
        } else {
            lightingList = accessory.getLightList();
            if (lightingList != null) {
                // The local model is updated before sending, so a refresh shows the new level at
                // once; level 0 marks the accessory off.
                accessory.setOn(level != 0);
                ((Light) lightingList.get(0)).setDimmer(level);

                AnalyticsLogger.getInstance(getContext())
                        .trackEvent(1107, accessory.getInstanceId(), TAG);
                ArrayList<LightSetting> lightSettings = new ArrayList<>();
                String instanceId = accessory.getInstanceId();
                // Sends one LightSetting holding only the dimmer and instance id, through
                // applyGroups with false. The toggle and swatch paths use applyLightSettingToAll
                // with true instead.
                LightSetting groupLightSetting = new LightSetting();
                groupLightSetting.setDimmer(level);
                groupLightSetting.setInstanceId(instanceId);
                lightSettings.add(groupLightSetting);

                if (getDeviceManager() != null) {
                    getDeviceManager().applyGroups(lightSettings, false);
                }

                accessory.isOn();
                accessory.getLightList().get(0).getDimmer();
                Logger2.logDebug(TAG);

                Intent bActionIntent = new Intent("device_set_level");
                bActionIntent.putExtra("HS_ACCESSORY", accessory);
                bActionIntent.putExtra("LEVEL", level);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bActionIntent);
            }
        }
    }

    /**
     * A swatch picked: a white light takes the swatch's colour, a colour light its hue and
     * saturation.
     */
    public final void onColorItemClicked(ItemInfo item) {
        LightSetting setting = new LightSetting();
        setting.setInstanceId(accessory.getInstanceId());
        if (AccessoryUtils.isLightModel(mode)) {
            setting.setColor(item.label);
        } else {
            // Hue and saturation come from item.id and item.count, which onCreateView filled from
            // ColorPalette.hues and sats.
            setting.setHue(item.id);
            setting.setSaturation(item.count);
        }
        if (getDeviceManager() != null) {
            getDeviceManager().applyLightSettingToAll(setting, true);
        }
    }

    /**
     * Draws a ring in the swatch's own colour and disables the swatch. Does nothing when getActivity()
     * returns null.
     */
    public final void markSelected(ImageView imageView, String colorHex) {
        if (getActivity() != null) {
            Context applicationContext = getActivity();
            String colorHexStr = LightingUtils.toArgbHex(colorHex);
            GradientDrawable layerDrawable = new GradientDrawable();
            layerDrawable.setShape(GradientDrawable.OVAL);
            layerDrawable.setStroke((int) applicationContext
                    .getApplicationContext().getResources()
                    .getDimension(R.dimen.divider_height_2),
                    Color.parseColor(colorHexStr));
            imageView.setBackground(layerDrawable);
            // A disabled view ignores clicks, so the current swatch cannot be sent again until
            // markUnselected re-enables it.
            imageView.setEnabled(false);
        }
    }

    /**
     * Undoes markSelected: it sets the swatch image from the hex, drops the ring and re-enables
     * clicks. Nothing happens without an activity.
     */
    public final void markUnselected(ImageView imageView, String str) {
        if (getActivity() != null) {
            Drawable sourceDrawable =
                    UrlBuilder.createColorDrawable(
                            getActivity(),
                            LightingUtils.toArgbHex(str));
            imageView.setImageDrawable(sourceDrawable);
            imageView.setBackground(null);
            imageView.setEnabled(true);
        }
    }

    /**
     * Redraws the selection on every swatch from the accessory's shared colour; a null shared
     * colour matches no label, so every swatch ends up unselected. Each branch walks the view tree
     * onCreateView built: a flat row for light models, rows of cells otherwise. Both branches
     * re-attach itemClickListener.
     */
    public final void refreshColorItems() {
        ImageView imageView;
        String sharedColor;
        String sharedWarmth;
        if (AccessoryUtils.isLightModel(this.mode)) {
            sharedColor = this.getSharedColor(true);
            Logger2.logWarning(TAG);
            Logger2.logDebug(TAG);
            if (colorLayout != null) {
                int colorCount = 0;
                while (true) {
                    if (colorCount >= colorLayout.getChildCount()) {
                        break;
                    }

                    imageView = (ImageView) colorLayout.getChildAt(colorCount);
                    sharedWarmth = ((ItemInfo) imageView.getTag()).label;
                    Logger2.logDebug(TAG);
                    // A label matches when it equals the shared colour, ignoring case. With an
                    // actual colour set, a matching swatch is selected outright; otherwise the
                    // first light's colour temperature decides, and a temperature of 0 leaves it
                    // unselected.
                    if (sharedWarmth != null) {
                        if (sharedWarmth
                                .equalsIgnoreCase(sharedColor)) {
                            Light light =
                                    accessory.getLightList().get(0);
                            if (LightingUtils.isNonEmptyValue(light.getActualColor())) {
                                markSelected(imageView, sharedWarmth);
                            } else {
                                // only a non-zero temperature outside the two presets counts as selected
                                boolean selected = false;
                                if (light.getColorTemperature() != 0) {
                                    selected = true;
                                    int cctCount = 0;
                                    while (true) {
                                        if (cctCount >= 2) {
                                            break;
                                        }
                                        if (light.getColorTemperature()
                                                == ColorPalette.temperatures[cctCount]) {
                                            selected = false;
                                            break;
                                        }
                                        cctCount++;
                                    }
                                }
                                if (selected) {
                                    markSelected(imageView, sharedWarmth);
                                } else {
                                    markUnselected(imageView, sharedWarmth);
                                }
                            }
                        } else {
                            markUnselected(imageView, sharedWarmth);
                        }
                    }
                    imageView.setOnClickListener(this.itemClickListener);

                    colorCount++;
                }
            }
        } else {
            sharedColor = this.getSharedColor(false);
            Logger2.logWarning(TAG);
            Logger2.logDebug(TAG);
            if (this.colorLayout != null) {
                int rowIndex = 0;
                while (true) {
                    if (rowIndex >= this.colorLayout.getChildCount()) {
                        break;
                    }
                    // Children that are not view groups are skipped; each row's children are cells
                    // whose first child is the swatch image.
                    if (this.colorLayout.getChildAt(rowIndex) instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) this.colorLayout.getChildAt(rowIndex);
                        if (viewGroup != null) {
                            int childCount = viewGroup.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                ViewGroup view = (ViewGroup) viewGroup.getChildAt(i);

                                imageView = (ImageView) view.getChildAt(0);
                                sharedWarmth = ((ItemInfo) imageView.getTag()).label;
                                Logger2.logDebug(TAG);
                                if (sharedWarmth != null) {
                                    if (sharedWarmth
                                            .equalsIgnoreCase(sharedColor)) {
                                        Light light =
                                                accessory.getLightList().get(0);
                                        // With no actual colour, hue 0 and saturation 0 leave the
                                        // matching swatch unselected; any other hue or saturation
                                        // selects it.
                                        if (LightingUtils.isNonEmptyValue(light.getActualColor())) {
                                            markSelected(imageView, sharedWarmth);
                                        } else if (light.getCurrentHue() == 0 && light.getCurrentSaturation() == 0) {
                                            markUnselected(imageView, sharedWarmth);
                                        } else {
                                            markSelected(imageView, sharedWarmth);
                                        }
                                    } else {
                                        markUnselected(imageView, sharedWarmth);
                                    }
                                }
                                imageView.setOnClickListener(itemClickListener);
                            }
                        }
                    }

                    rowIndex++;
                }
            }
        }

    }

    /**
     * A broken accessory keeps the slider's last progress but disables it. For a group, the slider
     * shows the integer mean dimmer of supported, working, switched-on members: 40 and 80 on plus
     * one off gives 60. With none on, or a group the repository does not know, it shows 0. A
     * single accessory shows its first light's dimmer when on, otherwise 0.
     */
    public final void refreshState() {
        if (accessory.isBroken()) {
            brightnessBar.setEnabled(false);
        } else {
            brightnessBar.setEnabled(true);

            int level = 0;
            if (accessory.getType() == 4) {
                HSGroup group = accessory.getChandelierGroup();
                if (getGroupManager() != null
                        && getGroupManager().hasGroup(group)) {
                    List accessoryList = getGroupManager().getValneRiaIds(group);

                    int dimmerSum = 0;
                    int count = 0;

                    for (int i = 0; i < accessoryList.size(); i++) {
                        // This local variable shadows the accessory field inside the loop.
                        HSAccessory accessory = (HSAccessory) accessoryList.get(i);
                        if (AccessoryUtils.isSupportedAccessory(accessory)
                                && !accessory.isBroken()
                                && accessory.isOn()) {
                            dimmerSum += accessory.getLightList().get(0).getDimmer();
                            count++;
                        }
                    }

                    if (count > 0) {
                        level = dimmerSum / count;
                    } else {
                        level = dimmerSum;
                    }
                }
            } else if (accessory.getLightList() != null && accessory.getLightList().get(0).isOnOff()) {
                level = accessory.getLightList().get(0).getDimmer();
            }
            brightnessBar.setProgress(level);
        }

        // The on/off icon and the name are updated even for broken accessories.
        if (accessory.isOn()) {
            onOffView.setImageResource(R.drawable.ic_room_on);
        } else {
            onOffView.setImageResource(R.drawable.ic_room_off);
        }
        nameView.setText(DeviceNameResolver.getAccessoryDisplayName(getActivity(), accessory));
    }

    /**
     * Returns the one colour string all lights share, or null. For a single accessory this is its
     * first light's colour. For a group it is the first member's colour when every other member
     * matches it ignoring case, otherwise null; an unknown group also gives null. The member list
     * must hold at least one entry, since the first is read unconditionally.
     */
    public final String getSharedColor(boolean isLightWarmth) {
        if (accessory == null || accessory.isBroken()) {
            return null;
        } else {
            if (accessory.getType() != 4) {
                return getLightColor(
                        accessory.getLightList(), isLightWarmth);
            } else {
                HSGroup group = accessory.getChandelierGroup();
                if (getGroupManager() != null
                        && getGroupManager().hasGroup(group)) {
                    List accessoryList = getGroupManager().getValneRiaIds(group);
                    String firstLightColor = getLightColor(
                            ((HSAccessory) accessoryList.get(0)).getLightList(), isLightWarmth);

                    for (int i = 1; i < accessoryList.size(); i++) {
                        if (firstLightColor != null) {
                            String tempLightColor =
                                    getLightColor(
                                            ((HSAccessory) accessoryList.get(i)).getLightList(),
                                            isLightWarmth);
                            if (!firstLightColor.equalsIgnoreCase(tempLightColor)) {
                                return null;
                            }
                        }
                    }
                    return firstLightColor;
                }
            }
        }
        return null;
    }

    /**
     * Reads only the first light. Warmth mode uses getLightHex with the "1.17" version check;
     * otherwise getLightHueHex is used. A null or empty list, or a null first light, gives null.
     */
    public final String getLightColor(List lightList, boolean isLightWarmth) {
        String lightColor = null;
        if (lightList != null && lightList.size() > 0) {
            Light light = (Light) lightList.get(0);
            if (light != null) {
                if (isLightWarmth) {
                    lightColor =
                            LightingUtils.getLightHex(
                                    light,
                                    LightingUtils
                                            .isVersionNewer(lightingManager,
                                                    "1.17"));
                    if (LightingUtils.isNonEmptyValue(light.getActualColor())) {
                        LightingUtils.stripHash(light.getCurrentRGB());
                        Logger2.logDebug(TAG);
                    } else {
                        LightingUtils.stripHash(light.getCurrentRGB());
                        light.toString();
                        Logger2.logDebug(TAG);
                    }

                } else {
                    lightColor = LightingUtils.getLightHueHex(light);
                    if (LightingUtils.isNonEmptyValue(light.getActualColor())) {
                        LightingUtils.stripHash(light.getCurrentRGB());
                        Logger2.logDebug(TAG);
                    } else {
                        LightingUtils.stripHash(light.getCurrentRGB());
                        light.toString();
                        Logger2.logDebug(TAG);
                    }
                }
            }
        }
        return lightColor;

    }
}
