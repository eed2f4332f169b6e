/*
 * Backs the create/edit mood list: row 0 edits the mood name, one row follows for each accessory,
 * and a last row holds the done and delete buttons. The draft QrCodeState carries the name state
 * between rows: cache is the trimmed name, flag marks an error, holder keeps the error text and
 * source names the mood excluded from the duplicate check. NameViewHolder writes that state as the
 * user types, and onBindViewHolder and MoodButtonClickListener read it back. Tapping an accessory
 * row either warns that it is unreachable, toggles it, or opens a colour dialog.
 */
package app.moods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.AppInfo;
import app.analytics.Logger2;
import app.blinds.dialog.ColorDialogFragment;
import app.coap.UrlBuilder;
import app.data3.GatewayRepository;
import app.layout.LightingUtils;
import app.mood.CreateMoodFragment;
import app.pairing.ActionDialogListener;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.support.TextHelpers;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import app.util2.QrCodeState;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Plug;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class MoodListAdapter extends Refreshable implements View.OnClickListener {
    /**
     * Captured in onCreateViewHolder so that the button listener can show the name error without a
     * bind.
     */
    public NameViewHolder topHolder;
    /**
     * Captured in onCreateViewHolder; while it is null, updateDoneButton does nothing.
     */
    public BottomViewHolder bottomHolder;
    public final String tag;
    /**
     * The last raw text seen by NameViewHolder; while it and the new text are both empty, the
     * watcher skips its checks.
     */
    public String moodName;
    /**
     * The last trimmed name that fitted in 50 bytes, restored by NameViewHolder when the input
     * grows past that limit.
     */
    public String lastValidName;
    public final Context context;
    public final CreateMoodFragment owner;
    public final LayoutInflater inflater;
    /**
     * Must not be null, since getItemCount and onBindViewHolder size and index it directly.
     */
    public List accessories;
    public final QrCodeState draft;
    /**
     * Selects whether the bottom row's delete button is visible.
     */
    public final boolean isEditing;
    public final GatewayRepository repository;
    /**
     * Read once in the constructor; NameViewHolder scans this snapshot for names that are already
     * taken.
     */
    public final List scenes;

    public MoodListAdapter(AppCompatActivity context, CreateMoodFragment owner, HSGroup group, List
                           accessories, QrCodeState draft, boolean isEditing, GatewayRepository
                           repository, Locale zone) {
        this.tag = MoodListAdapter.class.getCanonicalName();
        this.moodName = "";
        this.lastValidName = "";
        // The activity is kept as a Context for resource and drawable lookups in every bind.
        this.context = (Context) context;
        this.owner = owner;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.accessories = accessories;
        this.draft = draft;
        this.isEditing = isEditing;
        this.repository = repository;
        this.scenes = repository.getGroupScenes(group);
    }

    @Override
    public final int getItemCount() {
        // One name row plus one row per accessory plus the button row, e.g. 3 accessories give 5
        // rows and an empty list gives 2.
        return this.accessories.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position maps to type: 0 is the name row (type 0), accessories.size() + 1 is the button
        // row (type 2), everything between is an accessory (type 1); with 3 accessories, position
        // 4 is type 2.
        if (position == 0) {
            return 0;
        } else {
            return position == this.accessories.size() + 1 ? 2 : 1;
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        android.graphics.drawable.Drawable d = null;
        String state = "";
        Context context = this.context;
        QrCodeState draft = this.draft;
        if (holder instanceof NameViewHolder) {
            NameViewHolder nameHolder = (NameViewHolder) holder;
            View moodImageView = nameHolder.moodImageView;
            EditText editText = nameHolder.nameEditText;
            TextView errorTextView = nameHolder.nameErrorView;
            // The blue circle stays only when the accessory list is null or empty; otherwise it is
            // replaced below.
            moodImageView.setBackground(LightingUtils.getDrawableCompat(context, R.drawable.mood_circle_blue));
            List accessories = this.accessories;
            ArrayList list = new ArrayList();
            if (accessories != null && accessories.size() != 0) {
                for (HSAccessory accessory : (List<HSAccessory>) accessories) {
                    // Only an unbroken accessory whose first light is on adds a colour. The source
                    // depends on the accessory: the versioned hex, the hue hex for hub
                    // accessories, or the raw current RGB. A normalized colour that comes back
                    // null is dropped.
                    if (accessory != null && accessory.getLightList() != null && !accessory.getLightList().isEmpty() && accessory.getLightList().get(0) != null
                            && !accessory.isBroken() && accessory.getLightList().get(0).isOnOff()) {
                        Light light = accessory.getLightList().get(0);
                        String color = LightingUtils.normalizeColor(AccessoryUtils.needsVersionedColor(accessory)
                                ? LightingUtils.getLightHex(light,
                                        LightingUtils.isVersionNewer(AppInfo.getAppVersion(context), "1.17"))
                                : AccessoryUtils.isHubAccessory(accessory) ? LightingUtils.getLightHueHex(light)
                                        : light.getCurrentRGB());
                        if (color != null) {
                            list.add(color);
                        }
                        // An accessory whose light is on is not checked again as a plug.
                        continue;
                    }
                    if (accessory != null && accessory.getPlugList() != null && !accessory.getPlugList().isEmpty() && accessory.getPlugList().get(0) != null
                            && !accessory.isBroken() && accessory.getPlugList().get(0).isOnOff()) {
                        // A plug that is switched on adds the secondary background colour, as a
                        // hex string of the resource colour.
                        list.add(Integer.toHexString(context.getResources().getColor(R.color.color_bkg_secondary_alt, null)));
                    }
                }
                List offColors = Arrays.asList(context.getResources().getStringArray(R.array.off_state_colors_light));
                // With nothing switched on, the off_state_colors_light strings are drawn instead,
                // so a non-empty list always produces a drawable attempt.
                d = UrlBuilder.buildColorDrawable(context, list.size() > 0 ? LightingUtils.reduceColorPalette(list) : offColors, false);
            }

            if (d != null) {
                moodImageView.setBackground(d);
            }

            // Setting the text fires NameViewHolder's watcher, so the blank and duplicate checks
            // run again on the cached name.
            editText.setText((String) draft.cache);
            String cache = (String) draft.cache;
            if (cache != null) {
                // Places the caret after the restored name.
                editText.setSelection(cache.length());
            }
            // An error recorded in the draft is shown again on rebind, with the text saved in
            // draft.holder.
            if (draft.flag) {
                errorTextView.setText((String) draft.holder);
                errorTextView.setVisibility(View.VISIBLE);
                return;
            }
            errorTextView.setText(state);
            errorTextView.setVisibility(View.INVISIBLE);
            return;
        }

        if (holder instanceof AccessoryViewHolder) {
            AccessoryViewHolder accessoryHolder = (AccessoryViewHolder) holder;
            View itemView = accessoryHolder.itemView;
            TextView colorView = accessoryHolder.colorView;
            TextView nameView = accessoryHolder.nameView;
            // Minus one because position 0 is the name row, e.g. position 1 shows
            // accessories.get(0).
            HSAccessory accessory = (HSAccessory) this.accessories.get(position - 1);
            if (accessory.isBroken()) {
                // Unreachable accessories are drawn at 30% opacity with grey text; the others are
                // drawn fully opaque.
                itemView.setAlpha(0.3f);
                nameView.setTextColor(LightingUtils.getColorCompat(context, R.color.grey));
                colorView.setTextColor(context.getResources().getColor(R.color.grey, null));
            } else {
                itemView.setAlpha(1.0F);
                nameView.setTextColor(LightingUtils.getColorCompat(context, R.color.black));
                colorView.setTextColor(context.getResources().getColor(R.color.light_blue, null));
            }
            // Stored so that onClick, which only gets the view, can find the accessory through the
            // view's tag.
            accessoryHolder.accessory = accessory;
            ImageView icon = accessoryHolder.iconView;
            nameView.setText(DeviceNameResolver.getAccessoryDisplayName(context, accessory));
            // Icon state: 89001 unreachable, 89004 switched off, 89003 switched on
            int iconState;
            if (accessory.isBroken()) {
                iconState = 89001;
            } else if (accessory.getLightList() != null && accessory.getLightList().size() > 0
                    && !accessory.getLightList().get(0).isOnOff() || accessory.getPlugList() != null
                    && accessory.getPlugList().size() > 0 && !accessory.getPlugList().get(0).isOnOff()) {
                iconState = 89004;
            } else {
                iconState = 89003;
            }
            int type = accessory.getType();
            GatewayRepository repository = this.repository;
            // Type 4 accessories carry a group; their icon is picked by the name that
            // firstAccessoryName returns from that group's members, while other accessories use
            // their accessory type string.
            if (type == 4) {
                icon.setImageDrawable(
                        DeviceIcons.getChannelDrawable(
                                iconState,
                                context,
                                LightingUtils.firstAccessoryName(
                                        repository.getValneRiaIds(
                                                accessory.getChandelierGroup()))));
            } else {
                icon.setImageDrawable(
                        DeviceIcons.getDrawable(
                                iconState,
                                context,
                                AccessoryUtils.getAccessoryType(accessory)));
            }
            String status;
            if (accessory.isBroken()) {
                status = context.getResources().getString(R.string.unreachable);
            } else if (accessory.getType() == 4) {
                HSGroup group = accessory.getChandelierGroup();
                // When isGroupEmpty returns true, the row shows "on" for a control outlet or
                // otherwise the average dimmer of the group's members; when it returns false, the
                // row shows "off".
                if (repository.isGroupEmpty(group)) {
                    if (accessory.isControlOutlet()) {
                        status = context.getString(R.string.on);
                    } else {
                        int lightGroupDataList = 0;
                        int sum = 0;
                        // Only unbroken members that are on count, and each contributes its first
                        // light's dimmer.
                        for (HSAccessory memberAccessory : (List<HSAccessory>) repository.getValneRiaIds(group)) {
                            if (!memberAccessory.isBroken() && memberAccessory.isOn()) {
                                // get dimmer value from the first light in the accessory
                                int dimmerValue = memberAccessory.getLightList().get(0).getDimmer();
                                sum += dimmerValue;
                                lightGroupDataList++;
                            }
                        }
                        // Integer average, e.g. dimmers 40 and 61 give 101 / 2 = 50, shown as
                        // "50%"; if no member counts, sum stays 0 and the row shows "0%".
                        int averageDimmer = lightGroupDataList > 0 ? (sum / lightGroupDataList) : sum;
                        status = averageDimmer + "%";
                    }
                } else {
                    status = context.getString(R.string.off);
                }
            } else if (AccessoryUtils.getAccessoryType(accessory).equalsIgnoreCase("22") || AccessoryUtils.getAccessoryType(accessory).equalsIgnoreCase("35")) {
                if (accessory.getPlugList() != null && accessory.getPlugList().size() > 0 && accessory.getPlugList().get(0).isOnOff()) {
                    status = context.getString(R.string.on);
                } else {
                    status = context.getString(R.string.off);
                }
            } else if (!accessory.getLightList().get(0).isOnOff()) {
                status = context.getResources().getString(R.string.off);
            } else {
                Light light = accessory.getLightList().get(0);

                String lightHex;
                // Picks the hex the same way as the colour palette on the name row, so the row
                // text matches the circle.
                if (AccessoryUtils.needsVersionedColor(accessory)) {
                    boolean version1170 = LightingUtils.isVersionNewer(AppInfo.getAppVersion(context), "1.17");
                    lightHex = LightingUtils.getLightHex(light, version1170);
                } else if (AccessoryUtils.isHubAccessory(accessory)) {
                    lightHex = LightingUtils.getLightHueHex(light);
                } else {
                    lightHex = light.getCurrentRGB();
                }

                // Builds a resource name from the hex without its leading '#', e.g. "ff0000" and
                // "#ff0000" both give "_ff0000", and a null hex gives "_".
                String lightHexTrimmed = "_" + (lightHex == null ? "" : (!lightHex.startsWith("#") ? "#".concat(lightHex) : lightHex).substring(1));
                int lightColor = context.getResources().getIdentifier(lightHexTrimmed, "string", context.getPackageName());
                // If a string resource with that name exists, its text and a space come before the
                // dimmer, as in "<name> 75%"; otherwise only "75%" is shown.
                status = TextHelpers.newBuilderWith(lightColor > 0 ? context.getResources().getString(lightColor) + " " : state)
                        .append(accessory.getLightList().get(0).getDimmer()).append("%").toString();
            }

            colorView.setText(status);
            return;
        }

        if (holder instanceof BottomViewHolder) {
            String cache = (String) draft.cache;
            // Done looks enabled only for a name that is not blank and has no error flag.
            if (cache != null && cache.trim().length() != 0) {
                this.updateDoneButton(!draft.flag);
            } else {
                this.updateDoneButton(false);
            }
            // INVISIBLE rather than GONE, so the row keeps the same layout whether or not the
            // delete button shows.
            if (isEditing) {
                bottomHolder.deleteButton.setVisibility(View.VISIBLE);
                return;
            }
            bottomHolder.deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        BaseViewHolder holder;
        switch (viewType) {
            case 0: {
                View v = inflater.inflate(R.layout.create_mood_list_item_top, parent, false);
                NameViewHolder nameHolder = new NameViewHolder(this, v);
                holder = nameHolder;
                this.topHolder = nameHolder;
                break;
            }
            case 1: {
                View v = inflater.inflate(R.layout.create_mood_list_item, parent, false);
                AccessoryViewHolder result = new AccessoryViewHolder(v);
                holder = result;
                result.itemView = v;
                // Every accessory row shares this adapter as its click listener, and the holder is
                // stored as the tag that onClick reads back.
                v.setOnClickListener(this);
                v.setTag(result);
                result.iconView = (ImageView) v.findViewById(R.id.accessory_icon);
                result.nameView = (TextView) v.findViewById(R.id.accessory_name);
                result.colorView = (TextView) v.findViewById(R.id.accessory_color);
                break;
            }
            case 2: {
                View v = inflater.inflate(R.layout.create_mood_list_item_bottom, parent, false);
                BottomViewHolder bottom = new BottomViewHolder(this, v);
                holder = bottom;
                this.bottomHolder = bottom;
                break;
            }
            default: {
                Logger2.logDebug(this.tag);
                holder = null;
                break;
            }
        }
        // An unknown view type logs the tag and then throws NullPointerException here instead of
        // returning null.
        Objects.requireNonNull(holder);
        return holder;
    }

    /**
     * Only changes the button's background and text colour; the button stays clickable, and
     * MoodButtonClickListener re-checks the name itself.
     */
    public final void updateDoneButton(boolean enabled) {
        BottomViewHolder bottomHolder = this.bottomHolder;
        if (bottomHolder != null) {
            if (enabled) {
                bottomHolder.doneButton.setBackground(LightingUtils.getDrawableCompat(context, R.drawable.outline_button_normal_black));
                this.bottomHolder.doneButton.setTextColor(LightingUtils.getColorCompat(context, R.color.black));
                return;
            }

            bottomHolder.doneButton.setBackground(LightingUtils.getDrawableCompat(context, R.drawable.outline_button_inactive_black));
            this.bottomHolder.doneButton.setTextColor(LightingUtils.getColorCompat(context, R.color.black_opaque30));
        }
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Views without a tag are ignored; a tagged view must hold an AccessoryViewHolder.
        if (tag != null) {
            HSAccessory accessory = ((AccessoryViewHolder) tag).accessory;
            CreateMoodFragment fragment = this.owner;
            if (fragment != null) {
                int eventType = 0;
                // An unreachable accessory opens a dialog that can't be cancelled and has a single
                // OK button, and marks the fragment's isUnreachableDialogVisible; no toggle or
                // colour dialog follows.
                if (accessory.isBroken()) {
                    fragment.isUnreachableDialogVisible = true;
                    String title = fragment.getStringRes(R.string.device_unreachable);
                    String message = fragment.getStringRes(R.string.if_you_create_or_edit_a_mood_while_device);
                    AppCompatActivity host = fragment.getHostActivity();
                    ActionDialogListener dialogListener = new ActionDialogListener(fragment, 1);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(host);
                    builder2.setTitle(title);
                    builder2.setCancelable(false);
                    builder2.setMessage(message).setPositiveButton(R.string.ok, dialogListener);
                    Dialog dialog = builder2.create();
                    dialog.show();
                    // Width is set after show(), on the dialog that is already displayed.
                    LightingUtils.setDialogWidth(fragment.getHostActivity(), dialog);
                    return;
                }

                // isValneRia accessories are switched on or off here instead of getting the colour
                // dialog.
                if (AccessoryUtils.isValneRia(accessory)) {
                    List accessories = new ArrayList();
                    String action = "device_off";
                    if (accessory.getType() == 4) {
                        HSGroup group = accessory.getChandelierGroup();
                        if (group != null && fragment.getRepository() != null) {
                            // When isGroupEmpty returns true the group is set to 0 and
                            // "device_off" is broadcast; otherwise it is set to 1 and "device_on"
                            // is broadcast. The update carries the single attribute "5850".
                            if (fragment.getRepository().isGroupEmpty(group)) {
                                group.setOnOff(0);
                            } else {
                                group.setOnOff(1);
                                action = "device_on";
                            }
                            List actionArgList = new ArrayList();
                            actionArgList.add("5850");
                            if (fragment.getDeviceController() != null) {
                                fragment.getDeviceController().updateGroup(group, actionArgList);
                            }
                        } else {
                            // With no group or no repository, nothing is sent to the group, but
                            // "device_on" is still broadcast.
                            action = "device_on";
                        }
                    } else {
                        List<Plug> plugList = accessory.getPlugList();
                        // Inverts the first plug's state: an accessory that is on gets onOff 0 and
                        // event 1102, and any other state gets onOff 1 and event 1101.
                        if (plugList != null && plugList.size() > 0 && plugList.get(0).isOnOff()) {
                            String instanceId = accessory.getInstanceId();
                            LightSetting mLightSetting = new LightSetting();
                            mLightSetting.setOnOff(0);
                            mLightSetting.setInstanceId(instanceId);
                            accessories.add(mLightSetting);
                            eventType = 1102;
                        } else {
                            String instanceId = accessory.getInstanceId();
                            LightSetting mLightSetting = new LightSetting();
                            mLightSetting.setOnOff(1);
                            mLightSetting.setInstanceId(instanceId);
                            accessories.add(mLightSetting);
                            eventType = 1101;
                            action = "device_on";
                        }
                    }
                    if (fragment.getDeviceController() != null) {
                        // Also called for type 4, where the list is empty because that path goes
                        // through updateGroup.
                        fragment.getDeviceController().sendLightSettings(accessories, true);
                    }
                    Intent intent2 = new Intent(action);
                    intent2.putExtra("HS_ACCESSORY", accessory);
                    // Other components receive the toggle as a local broadcast named after the
                    // action, with the accessory as the HS_ACCESSORY extra.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getHostActivity()).sendBroadcast(intent2);
                    // The event type stays 0 for the group (type 4) path.
                    AnalyticsLogger.getInstance(fragment.getHostActivity()).logScreenEvent(eventType, accessory.getInstanceId(), fragment.logTag);
                    return;
                }

                // Every other reachable accessory opens the colour dialog, with 10112 as its
                // caller code and the accessory passed as a Serializable argument.
                LightingUtils.hideKeyboard(fragment.rootView);
                ColorDialogFragment dialogFragment = new ColorDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("CALLED_FROM", 10112);
                bundle.putSerializable("SELECTED_ACCESSORY", accessory);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(fragment.getHostActivity().getSupportFragmentManager(), ColorDialogFragment.class.getCanonicalName());
            }
        }
    }
}
