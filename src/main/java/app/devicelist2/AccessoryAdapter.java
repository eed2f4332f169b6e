package app.devicelist2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.BlindSetting;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings;
import com.selravik.tradfri.lighting.ipso.SpeakerSetting;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.List;

import app.adapter.AccessoryRowHolder;
import app.adapter.AccessoryTypeHolder;
import app.adapter.BlindRowHolder;
import app.adapter.FanHolder;
import app.adapter.LightRowHolder;
import app.adapter.OneDotHolder;
import app.adapter.SpeakerRowHolder;
import app.adapter.TwoDotHolder;
import app.coap.UrlBuilder;
import app.data3.GatewayRepository;
import app.layout.LightingUtils;
import app.listener.SpeedListener;
import app.scene.edit.SceneEditPresenter;
import app.state.RangeValue;
import app.state.SettingPair;
import app.state.SpeakerSelection;
import app.state2.DeviceNameResolver;
import app.support.SceneAdapterModel;
import app.timer2.SmartTaskTimerEditor;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import state.SelectionHolder;

/**
 * The device rows of two screens. Built without arguments it is the scene editor's preview: the
 * presenter fills data (the rows it built), host (itself), apiManager, context and inflater, and
 * the rows read the activity as manager. Built with a room's rows (GroupSet) it lists a timer's
 * devices: host and context are the context, manager the timer editor, items the rows.
 */
public final class AccessoryAdapter extends Refreshable {
    public SceneAdapterModel data;
    public Object host;
    public Object manager;
    public Object activity;
    public GatewayRepository apiManager;
    public Context context;
    public LayoutInflater inflater;
    public Object items;

    public AccessoryAdapter() {
    }

    public AccessoryAdapter(Context context, List rows, SmartTaskTimerEditor editor) {
        this.host = context;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = rows;
        this.manager = editor;
        this.apiManager = editor.getDataManager();
    }

    /** Whether the gateway still allows only 10 devices a timer (older than 1.10.31). */
    public static boolean isTradfriVersionSupported(AccessoryAdapter adapter) {
        SmartTaskTimerEditor editor = (SmartTaskTimerEditor) adapter.manager;
        return LightingUtils.isOlderVersion(editor.getAppDataInterface(), adapter.context.getString(R.string.tradfri_version_1_10_31));
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final boolean isTimerList() {
        return manager instanceof SmartTaskTimerEditor;
    }

    public final List rows() {
        return isTimerList() ? (List) items : data.rows;
    }

    @Override
    public int getItemCount() {
        return rows() == null ? 0 : rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows().get(position);
        return isTimerList() ? ((GroupSet) row).getType() : ((SelectionHolder) row).start;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (manager == null) {
            manager = context;
            activity = context;
        }
        if (isTimerList()) {
            switch (viewType) {
                case 4:
                case 6:
                    return new LightItemHolder(this, inflate(R.layout.timer_light_row, parent));
                case 13:
                    return new OutletItemHolder(this, inflate(R.layout.timer_light_row, parent));
                case 5:
                    return new BlindItemHolder(this, inflate(R.layout.timer_blind_row, parent));
                case 21:
                    return new AirItemHolder(this, inflate(R.layout.timer_air_row, parent));
                default:
                    return new GroupViewHolder(this, inflate(R.layout.row_groups, parent));
            }
        }
        switch (viewType) {
            case 2:
            case 6:
            case 10:
            case 11:
                return new LightRowHolder(this, inflate(R.layout.scene_preview_light_row, parent));
            case 4:
                return new BlindRowHolder(this, inflate(R.layout.scene_preview_blind_row, parent));
            case 8:
                return new SpeakerRowHolder(this, inflate(R.layout.scene_preview_speaker_row, parent));
            case 12:
                return new OneDotHolder(this, inflate(R.layout.one_dot_header, parent));
            case 13:
                return new TwoDotHolder(this, inflate(R.layout.two_dot_header, parent));
            case 14:
                return new AccessoryRowHolder(this, inflate(R.layout.scene_preview_unreachable_row, parent));
            case 16:
                return new FanHolder(this, inflate(R.layout.scene_preview_air_row, parent));
            default:
                return new AccessoryTypeHolder(this, inflate(R.layout.scene_preview_header, parent));
        }
    }

    public final View inflate(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isTimerList()) {
            bindTimerRow(holder, position);
        } else {
            bindSceneRow(holder, position);
        }
    }

    // The scene preview. Headers show their type and how many devices follow; device rows show the
    // room, the device and the state the scene sets.

    public final void bindSceneRow(BaseViewHolder holder, int position) {
        SelectionHolder row = (SelectionHolder) data.rows.get(position);
        Object payload = row.payload;
        HSAccessory accessory = payload instanceof HSAccessory ? (HSAccessory) payload
                : payload instanceof InstanceId ? apiManager.getAccessoryById(((InstanceId) payload).getInstanceId()) : null;
        String room = accessory == null ? "" : DeviceNameResolver.getGroupDisplayName(context, apiManager.getGroupForAccessory(accessory.getInstanceId()));
        String name = accessory == null ? "" : DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        if (holder instanceof AccessoryTypeHolder) {
            AccessoryTypeHolder header = (AccessoryTypeHolder) holder;
            header.selection = row;
            int count = 0;
            for (int i = position + 1; i < data.rows.size() && !isSceneHeader((SelectionHolder) data.rows.get(i)); i++) {
                int type = ((SelectionHolder) data.rows.get(i)).start;
                if (type % 2 == 0 && type != 12) {
                    count++;
                }
            }
            header.setTypeName(sectionName(row.start));
            header.setAccessoryCount(count);
            header.bindContentDescriptions(sectionName(row.start), count);
        } else if (holder instanceof LightRowHolder) {
            LightRowHolder light = (LightRowHolder) holder;
            light.roomName.setText(room);
            light.accessoryName.setText(name);
            String state = "";
            light.circleIcon.setImageDrawable(UrlBuilder.getOffDrawable(context));
            if (payload instanceof LightSetting) {
                LightSetting setting = (LightSetting) payload;
                boolean on = setting.getOnOff() == 1;
                state = on ? setting.getDimmer() + "%" : context.getString(R.string.off);
                if (on && setting.getColor() != null && !setting.getColor().isEmpty()) {
                    light.circleIcon.setImageDrawable(UrlBuilder.buildColorDrawable(setting.getColor()));
                }
            } else if (payload instanceof PlugSetting) {
                state = context.getString(((PlugSetting) payload).getOnOff() == 1 ? R.string.on : R.string.off);
            }
            light.stateValue.setText(state);
        } else if (holder instanceof BlindRowHolder) {
            BlindRowHolder blind = (BlindRowHolder) holder;
            blind.roomName.setText(room);
            blind.accessoryName.setText(name);
            blind.stateValue.setText((int) ((BlindSetting) payload).getCurrentPosition() + "%");
        } else if (holder instanceof FanHolder) {
            FanHolder fan = (FanHolder) holder;
            fan.setting = (AirSetting) payload;
            fan.roomName.setText(room);
            fan.accessoryName.setText(name);
            fan.fanLevel.setText(String.valueOf((int) fan.setting.getFanSettingProgress()));
        } else if (holder instanceof SpeakerRowHolder) {
            SpeakerRowHolder speaker = (SpeakerRowHolder) holder;
            speaker.speakerSetting = (SpeakerSetting) payload;
            if (speaker.speakerSetting != null) {
                speaker.playerNamesText.setText(((SceneEditPresenter) host).getPlayerNames(speaker.speakerSetting));
                speaker.speakerVolumeText.setText(context.getString(R.string.volume) + " : " + speaker.speakerSetting.getSpeakerGroup().getVolume() + "%");
            }
        } else if (holder instanceof AccessoryRowHolder) {
            AccessoryRowHolder unreachable = (AccessoryRowHolder) holder;
            unreachable.accessory = accessory;
            unreachable.bindLabels(accessory, apiManager.getGroupForAccessory(accessory.getInstanceId()), "scene_");
        } else if (holder instanceof OneDotHolder) {
            ((OneDotHolder) holder).accessory = accessory;
            ((OneDotHolder) holder).headText.setText(name);
        } else if (holder instanceof TwoDotHolder) {
            ((TwoDotHolder) holder).accessory = accessory;
            ((TwoDotHolder) holder).twoDotHeadText.setText(name);
        }
    }

    public static boolean isSceneHeader(SelectionHolder row) {
        return row.start % 2 == 1 && row.start != 11 && row.start != 13;
    }

    public static int sectionName(int headerType) {
        switch (headerType) {
            case 3:
                return R.string.blinds;
            case 5:
                return R.string.outlets;
            case 7:
                return R.string.speakers;
            case 9:
                return R.string.shortcut_button_;
            case 15:
                return R.string.air;
            default:
                return R.string.lights;
        }
    }

    // A timer's devices of one room. A tick adds the device to the editor's model, with the
    // setting the timer already holds or one taken from the device; the editor finds it by row.

    public final void bindTimerRow(BaseViewHolder holder, int position) {
        SmartTaskTimerEditor editor = (SmartTaskTimerEditor) manager;
        SpeakerSelection model = editor.getEditModel();
        List<GroupSet> rows = (List<GroupSet>) items;
        GroupSet row = rows.get(position);
        HSAccessory accessory = row.getHsAccessory();
        HSGroup group = row.getHsGroup();
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).groupName.setText(DeviceNameResolver.getGroupDisplayName(context, group));
            return;
        }
        String id = accessory.getInstanceId();
        String name = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        if (holder instanceof SpeedListener) {
            // The room's last row hides its divider; the other rows show it.
            int next = position + 1 < rows.size() ? rows.get(position + 1).getType() : -1;
            boolean last = next != 4 && next != 6 && next != 13 && next != 5 && next != 21;
            ((SpeedListener) holder).onSpeedChanged(last ? View.INVISIBLE : View.VISIBLE);
        }
        if (holder instanceof BlindItemHolder) {
            BlindItemHolder blind = (BlindItemHolder) holder;
            RangeValue range = model.speakerMap.get(id);
            if (range == null) {
                range = new RangeValue();
                range.label = id;
                range.minValue = 0f;
                range.maxValue = 100f;
            }
            model.trackMap.put(position, range);
            blind.getBlindName().setText(name);
            blind.getCheckBox().setOnCheckedChangeListener(null);
            blind.getCheckBox().setChecked(model.speakerMap.containsKey(id));
            blind.getCheckBox().setOnCheckedChangeListener(blind);
            editor.showBlindPositions(group, accessory, range, blind);
            return;
        }
        if (holder instanceof AirItemHolder) {
            AirItemHolder air = (AirItemHolder) holder;
            SettingPair pair = model.itemMap.get(id);
            air.getName().setText(name);
            air.getCheckBox().setOnCheckedChangeListener(null);
            air.getCheckBox().setChecked(pair != null);
            air.getCheckBox().setOnCheckedChangeListener(air);
            air.getStartActionHolder().instanceId = id;
            air.getEndActionHolder().instanceId = id;
            air.getStartAction().setVisibility(pair != null ? View.VISIBLE : View.GONE);
            air.getEndAction().setVisibility(pair != null && editor.getSmartTask().getSmartTaskType() != 4 ? View.VISIBLE : View.GONE);
            if (pair != null) {
                SmartTaskTimerEditor.showAirPurifierState(air.getStartActionHolder(), pair.first);
                if (pair.second != null) {
                    SmartTaskTimerEditor.showAirPurifierState(air.getEndActionHolder(), pair.second);
                }
            }
            return;
        }
        boolean outlet = holder instanceof OutletItemHolder;
        java.util.HashMap<String, SmartTaskLightSettings> selected = outlet ? model.sceneMap : model.accessoryMap;
        SmartTaskLightSettings settings = selected.get(id);
        if (settings == null) {
            settings = new SmartTaskLightSettings();
            settings.setInstanceId(id);
            SmartTaskTimerEditor.copyLightState(settings, accessory);
        }
        model.playlistMap.put(position, settings);
        if (outlet) {
            OutletItemHolder plug = (OutletItemHolder) holder;
            plug.getName().setText(name);
            plug.getCheckBox().setOnCheckedChangeListener(null);
            plug.getCheckBox().setChecked(selected.containsKey(id));
            plug.getCheckBox().setOnCheckedChangeListener(plug);
            SmartTaskTimerEditor.setOutletIconVisibility(plug, View.VISIBLE, editor.getSmartTask().getSmartTaskType() == 4 ? View.GONE : View.VISIBLE);
            return;
        }
        LightItemHolder light = (LightItemHolder) holder;
        light.getLightName().setText(name);
        light.getCheckBox().setOnCheckedChangeListener(null);
        light.getCheckBox().setChecked(selected.containsKey(id));
        light.getCheckBox().setOnCheckedChangeListener(light);
        light.setOnStateText(R.string.on_timer, settings.getDimmer() + "%");
        light.setOnBrightnessDescription(accessory, group);
        light.setColorCircleDescription(accessory, group);
        if (settings.getColor() != null && !settings.getColor().isEmpty()) {
            SmartTaskTimerEditor.showColorIcon(light, settings.getColor());
        }
    }
}
