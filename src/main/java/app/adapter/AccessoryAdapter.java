/*
 * Drives a RecyclerView of accessory choices in one of two layouts, fixed at construction. With
 * adapterType 0, each item is a ScheduleState that describes one section (lights, blinds, outlets,
 * air or speakers). With any other value, each item is a DeviceEntry holding one accessory or
 * group, shown with a selection checkbox. A section row builds a nested AccessoryAdapter(1) over
 * its actions list, passing down this adapter's context and SceneController, so every level reads
 * the same selection. Checkbox state is rebuilt on each bind from id lists in the
 * SpeakerSessionState held in selection.group. The caller must assign items, context, selection
 * and inflater before the RecyclerView first asks for rows.
 */
package app.adapter;

import app.scene.SceneController;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import app.data3.GatewayRepository;
import app.coap.UrlBuilder;
import app.layout.LightingUtils;
import app.util4.AccessoryUtils;
import animation2.ViewTypeMapper;
import state.DeviceEntry;
import state.ScheduleState;
import state.SpeakerSessionState;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.syladex.controlapi.favorites.Favorite;
import com.selravik.tradfri.syladex.controlapi.playlists.Playlist;

import java.util.ArrayList;

/**
 * Every overridden method switches on adapterType, so one instance only ever holds one kind of
 * item. In mode 0 the items are ScheduleState sections; in every other mode they are DeviceEntry
 * rows. Casting an item to the wrong kind throws ClassCastException during layout.
 */
public final class AccessoryAdapter extends DeviceAdapter {

    /**
     * Mode value that selects the section layout. Every switch compares adapterType against this
     * constant, and all other values fall to the default branches.
     */
    public static final int FIRST_MODE = 0;
    /**
     * Holds the same value as FIRST_MODE, so an adapter built with it also takes the section
     * branches.
     */
    public static final int SECOND_MODE = 0;
    /**
     * Read by all four overridden methods. It is final, so switching layouts means building a new
     * adapter, which is what the section bind does for its nested list.
     */
    public final int adapterType;
    /**
     * Used only by onCreateViewHolder to inflate rows. It must be set before the first row is
     * created. Nested adapters receive LayoutInflater.from(context) from their parent's bind.
     */
    public LayoutInflater inflater;

    /**
     * Stores only the mode. The items list, context, selection and inflater are assigned by the
     * caller afterwards, in the same way the section bind wires up its child adapter.
     */
    public AccessoryAdapter(int type) {
        this.adapterType = type;
    }

    /**
     * The number returned here is the viewType that onCreateViewHolder receives, so the two
     * methods must agree on the meaning of each value. In mode 0 the value comes from
     * ScheduleState.delay through ViewTypeMapper, except that empty sections are forced to 5. In
     * other modes it comes from DeviceEntry.index through the same mapper.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (adapterType) {
            case FIRST_MODE:
                // Local alias for the inherited items list. Position is assumed to be within 0 to
                // size minus 1, as RecyclerView guarantees when the count comes from getItemCount.
                ArrayList items = this.items;
                // A type with neither devices nor speakers is shown as an empty row
                if ((((ScheduleState) items.get(position)).actions == null || ((ScheduleState) items.get(position)).actions.size() <= 0) && (((ScheduleState) items.get(position)).days == null || ((ScheduleState) items.get(position)).days.size() <= 0)) {
                    // The literal 5 must match the check in onCreateViewHolder, which inflates the
                    // empty-type layout and an AccessoryTypeHeaderViewHolder only for exactly this
                    // value. Example: actions null and days of size 0 give 5; actions of size 2 go
                    // on to the mapper.
                    return 5;
                }
                // Only a mapped value of 1 yields the speaker row, and 5 yields the empty row. Any
                // other result becomes a normal section row.
                return ViewTypeMapper.toViewType(((ScheduleState) items.get(position)).delay);
            default:
                // In device mode the entry's index, not its device class, picks the layout, so the
                // index must agree with the object stored in device. The bind code casts that
                // object to HSAccessory or HSGroup.
                return ViewTypeMapper.toViewType(((DeviceEntry) this.items.get(position)).index);
        }
    }

    /**
     * Each holder is constructed with this adapter. During bind, the holder reads adapter.context
     * and adapter.selection back from it, so both must be set before binding.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (adapterType) {
            case FIRST_MODE:
                LayoutInflater inflater = this.inflater;
                BaseViewHolder accessoryTypeViewHolder;
                // Section mode: 1 gives the speaker card, 5 gives the empty section, and every
                // other value gives a normal section row. An unexpected type therefore still
                // produces a usable AccessoryTypeViewHolder.
                if (viewType == 1) {
                    View inflate = inflater.inflate(R.layout.row_speaker_accessories, parent, false);
                    accessoryTypeViewHolder = new SpeakerGroupHolder(this, inflate);
                } else if (viewType != 5) {
                    View inflate2 = inflater.inflate(R.layout.row_accessory_type, parent, false);
                    accessoryTypeViewHolder = new AccessoryTypeViewHolder(this, inflate2);
                } else {
                    View inflate3 = inflater.inflate(R.layout.row_empty_accessory_type, parent, false);
                    accessoryTypeViewHolder = new AccessoryTypeHeaderViewHolder(this, inflate3);
                }
                return accessoryTypeViewHolder;

            // Device mode uses a different table. Here 5 means an outlet row, not an empty row, so
            // the same number has a different meaning in each mode.
            default:
                LayoutInflater inflater2 = this.inflater;
                BaseViewHolder airViewHolder;
                // Type 3 inflates the blind row.
                if (viewType == 3) {
                    View inflate = inflater2.inflate(R.layout.row_blind_accessories, parent, false);
                    airViewHolder = new BlindViewHolder(this, inflate);
                } else if (viewType != 5) {
                    if (viewType != 1) {
                        // After 3, 5 and 1 are excluded, 15 gives the air row and any remaining
                        // value gives a group row. Example: a mapped value of 7 falls through to
                        // GroupViewHolder.
                        airViewHolder = viewType != 15 ? new GroupViewHolder(this, inflater2.inflate(R.layout.row_groups, parent, false)) : new AirViewHolder(this, inflater2.inflate(R.layout.scene_air_list_item, parent, false));
                    } else {
                        View inflate2 = inflater2.inflate(R.layout.row_light_accessories, parent, false);
                        // Type 1 in this mode is the light row.
                        airViewHolder = new LightViewHolder(this, inflate2);
                    }
                } else {
                    View inflate3 = inflater2.inflate(R.layout.row_plug_accessories, parent, false);
                    // Type 5 in this mode is the outlet row, bound later by the PlugViewHolder
                    // branch.
                    airViewHolder = new PlugViewHolder(this, inflate3);
                }
                return airViewHolder;
        }
    }

    /**
     * Dispatch inside each mode depends on the holder's runtime class, not on the view type. The
     * layout chosen in onCreateViewHolder therefore decides which branch fills the row. Each
     * branch sets every visual property it controls, because RecyclerView reuses holders across
     * positions.
     */
    @Override
    public final void onBindViewHolder(final BaseViewHolder holder, final int position) {
        switch (adapterType) {
            case FIRST_MODE:
                ArrayList items = this.items;
                // The selection object carries all shared state read here. Its group field is cast
                // to SpeakerSessionState, its manager to SyladexGroupManager, and its scene to
                // Scene.
                SceneController accessorySceneConfig = this.selection;
                // Speaker section: configures the nested speaker list, the choose-music row, the
                // selected-player count, the play or pause controls, and the expansion state.
                if (holder instanceof SpeakerGroupHolder) {
                    ScheduleState scheduleState = (ScheduleState) items.get(position);
                    SpeakerGroupHolder speakerGroupHolder = (SpeakerGroupHolder) holder;
                    ImageView imageView = speakerGroupHolder.chooseMusicArrow;
                    ImageView imageView2 = speakerGroupHolder.chooseMusicInfoIcon;
                    View view = speakerGroupHolder.chooseMusicChildLayout;
                    ImageView imageView3 = speakerGroupHolder.expandCollapseIcon;
                    TextView textView = speakerGroupHolder.accessoryTypeText;
                    Context accessoryTypeSelectionUi = speakerGroupHolder.adapter.context;
                    // Both locals refer to the same selection.group object. Later reads through
                    // either one see the same speaker group.
                    SpeakerSessionState speakerSessionState = (SpeakerSessionState) accessorySceneConfig.group;
                    SpeakerSessionState speakerSessionState2 = (SpeakerSessionState) accessorySceneConfig.group;
                    SyladexGroupManager syladexGroupManager = (SyladexGroupManager) accessorySceneConfig.manager;
                    // With more than one household, a scene whose getIkeaMoods returns 3 uses the
                    // holder's own setup with true, and any other scene gets a
                    // MultiTypeAdapter3(2) built here. With a single household, the holder's setup
                    // is called with false.
                    if (syladexGroupManager.hasMultipleHouseholds()) {
                        if (((Scene) accessorySceneConfig.scene).getIkeaMoods() == 3) {
                            speakerGroupHolder.setupSpeakerRecycler(scheduleState.days, true);
                        } else {
                            ArrayList speakers = scheduleState.days;
                            RecyclerView speakerRecycler = speakerGroupHolder.speakerRecycler;
                            // A fresh layout manager and adapter are installed on every bind, so a
                            // reused card never keeps a previous item's speaker list.
                            speakerRecycler.setLayoutManager(new LinearLayoutManager(speakerRecycler.getContext()));
                            speakerRecycler.setHasFixedSize(true);
                            SceneController speakerSelection = speakerGroupHolder.adapter.selection;
                            // The nested speaker adapter receives the days list and the same
                            // SceneController, so its rows read and change the same selection
                            // state as this card.
                            MultiTypeAdapter3 speakerListAdapter = new MultiTypeAdapter3(2);
                            speakerListAdapter.items = speakers;
                            speakerListAdapter.helper = speakerSelection;
                            speakerListAdapter.extra = LayoutInflater.from(accessoryTypeSelectionUi);
                            speakerListAdapter.context = accessoryTypeSelectionUi;
                            speakerRecycler.setAdapter(speakerListAdapter);
                        }
                    } else {
                        speakerGroupHolder.setupSpeakerRecycler(scheduleState.days, false);
                    }
                    SpeakerGroup speakerGroup = speakerSessionState.speakerGroup;
                    // When the speaker group has at least one player id, the choose-music row is
                    // styled as active, shows its arrow, and routes clicks to the holder.
                    if (speakerGroup.getPlayerIds().size() > 0) {
                        speakerGroupHolder.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.choose_music);
                        view.setOnClickListener(speakerGroupHolder);
                        imageView2.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        // With no players and several households, the row is greyed, the info icon
                        // replaces the arrow, and the listener is cleared. Clearing it stops a
                        // reused row from keeping a click handler from an earlier bind.
                        if (syladexGroupManager.hasMultipleHouseholds()) {
                            speakerGroupHolder.setChooseMusicStyle(R.color.color_disabled_primary, R.drawable.choose_music_unselected);
                            imageView.setVisibility(View.GONE);
                            imageView2.setVisibility(View.VISIBLE);
                            view.setOnClickListener(null);
                        } else {
                            // With no players and a single household, the row stays active and
                            // clickable, as in the case with players.
                            speakerGroupHolder.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.choose_music);
                            imageView2.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            view.setOnClickListener(speakerGroupHolder);
                        }
                    }
                    // The title and its content descriptions all use the speakers string. The
                    // expand icon adds the suffix _drop_down so it can be told apart from the
                    // title.
                    textView.setText(accessoryTypeSelectionUi.getResources().getString(R.string.speakers));
                    textView.setContentDescription(accessoryTypeSelectionUi.getResources().getString(R.string.speakers));
                    imageView3.setContentDescription(accessoryTypeSelectionUi.getResources().getString(R.string.speakers) + "_drop_down");
                    // The player-id count is the single argument to the selected_accessory_count
                    // format string. With two player ids, Integer 2 is substituted.
                    int size = speakerSessionState2.speakerGroup.getPlayerIds().size();
                    TextView textView2 = speakerGroupHolder.selectedValueText;
                    TextView textView3 = speakerGroupHolder.albumNameText;
                    View rl_choose_music_divider = speakerGroupHolder.chooseMusicDivider;
                    View rl_choose_music_layout = speakerGroupHolder.chooseMusicLayout;
                    View view2 = speakerGroupHolder.albumDivider;
                    View view3 = speakerGroupHolder.albumLayout;
                    String string = accessoryTypeSelectionUi.getResources().getString(R.string.selected_accessory_count);
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(size);
                    textView2.setText(String.format(string, objArr));
                    // The content description holds the same formatted text, prefixed with
                    // Speakers_ so it differs from the other sections' descriptions.
                    StringBuilder append = new StringBuilder().append("Speakers_");
                    String string2 = accessoryTypeSelectionUi.getResources().getString(R.string.selected_accessory_count);
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = Integer.valueOf(size);
                    textView2.setContentDescription(append.append(String.format(string2, objArr2)).toString());
                    // This count is read again to decide visibility. INVISIBLE rather than GONE
                    // keeps the text's space in the layout when the count is 0.
                    int size2 = speakerSessionState2.speakerGroup.getPlayerIds().size();
                    // The card is always enabled and clickable, and it gets the secondary
                    // background and primary text colours on every bind.
                    speakerGroupHolder.speakerCard.setEnabled(true);
                    speakerGroupHolder.speakerCard.setClickable(true);
                    imageView3.setImageResource(R.drawable.expand_list_arrow);
                    View view4 = speakerGroupHolder.cardViewChildLayout;
                    Resources resources = accessoryTypeSelectionUi.getResources();
                    int i3 = R.color.color_bkg_secondary_alt;
                    view4.setBackgroundColor(resources.getColor(i3, null));
                    textView.setTextColor(accessoryTypeSelectionUi.getResources().getColor(R.color.color_text_primary, null));
                    textView2.setTextColor(accessoryTypeSelectionUi.getResources().getColor(R.color.color_text_primary, null));
                    speakerGroupHolder.speakerCard.setCardBackgroundColor(accessoryTypeSelectionUi.getResources().getColor(i3, null));
                    if (size2 > 0) {
                        textView2.setVisibility(View.VISIBLE);
                    } else {
                        textView2.setVisibility(View.INVISIBLE);
                    }
                    // Operation type 3 shows the stop icon and hides both the play toggle and the
                    // playback area. This check is made before the muted flag is looked at.
                    if (speakerGroup != null && speakerGroup.getOperationType() == 3) {
                        speakerGroupHolder.playMusicIcon.setImageResource(R.drawable.stop_music);
                        speakerGroupHolder.playPauseToggle.setVisibility(View.GONE);
                        speakerGroupHolder.playPauseText.setText(R.string.pause_speakers);
                        speakerGroupHolder.playbackLayout.setVisibility(View.GONE);
                    } else if (speakerSessionState.muted) {
                        speakerSessionState.muted = true;
                        speakerGroupHolder.setPlayPauseState(R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, View.GONE);
                    } else {
                        // In the playing state, the playback area is shown and the album row
                        // describes the chosen music.
                        speakerGroupHolder.setPlayPauseState(R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, View.VISIBLE);
                        // A music id is resolved by operation type: 1 looks up a playlist and 0
                        // looks up a favourite. Any other type, or a lookup that finds nothing,
                        // leaves the name null.
                        if (speakerGroup.getMusicId() != null) {
                            String musicName;
                            if (speakerGroup.getOperationType() == 1) {
                                Playlist playlist = syladexGroupManager.findPlaylist(speakerGroup.getMusicId());
                                if (playlist != null) {
                                    musicName = playlist.getName();
                                } else {
                                    musicName = null;
                                }
                            } else if (speakerGroup.getOperationType() == 0) {
                                Favorite favorite = syladexGroupManager.findFavorite(speakerGroup.getMusicId());
                                if (favorite != null) {
                                    musicName = favorite.getName();
                                } else {
                                    musicName = null;
                                }
                            } else {
                                musicName = null;
                            }
                            // In both outcomes the album row is shown and the choose-music row is
                            // hidden. A null or empty name shows error_loading_music instead of a
                            // title.
                            if (musicName != null && !musicName.isEmpty()) {
                                view3.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);
                                rl_choose_music_layout.setVisibility(View.GONE);
                                rl_choose_music_divider.setVisibility(View.GONE);
                                textView3.setText(musicName);
                            } else {
                                view3.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);
                                rl_choose_music_layout.setVisibility(View.GONE);
                                rl_choose_music_divider.setVisibility(View.GONE);
                                textView3.setText(accessoryTypeSelectionUi.getString(R.string.error_loading_music));
                            }
                        } else {
                            // With no music id, the choose-music row is shown instead, and the
                            // album text is cleared so a reused card shows no stale title.
                            view3.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);
                            rl_choose_music_layout.setVisibility(View.VISIBLE);
                            rl_choose_music_divider.setVisibility(View.VISIBLE);
                            textView3.setText("");
                        }
                        // The volume is shown after the scene_volume label. Example: a volume of
                        // 40 produces the label, then " : 40%".
                        int volume = speakerGroup.getVolume();
                        StringBuilder sb = new StringBuilder();
                        speakerGroupHolder.speakerVolumeText.setText(sb.append(accessoryTypeSelectionUi.getString(R.string.scene_volume)).append(" : ").append(volume).append('%').toString());
                    }
                    // The enabled flag of the section item decides expand or collapse. It is
                    // applied on every bind so a reused card follows its current item.
                    if (scheduleState.enabled) {
                        SpeakerGroup speakerGroup2 = speakerSessionState2.speakerGroup;
                        if (speakerGroup2.getMusicId() != null && speakerGroup2.getOperationType() != 1) {
                            speakerGroup2.getOperationType();
                        }
                        speakerGroupHolder.expand();
                    } else {
                        speakerGroupHolder.collapse();
                    }
                } else if (holder instanceof AccessoryTypeHeaderViewHolder) {
                    // Empty-section header: delay 3 gives lights, 1 blinds, 4 outlets, 5 air, and
                    // any other value falls back to speakers.
                    ScheduleState scheduleState2 = (ScheduleState) items.get(position);
                    AccessoryTypeHeaderViewHolder accessoryTypeViewHolder = (AccessoryTypeHeaderViewHolder) holder;
                    if (scheduleState2.delay == 3) {
                        accessoryTypeViewHolder.setTitle(R.string.lights);
                    } else if (scheduleState2.delay == 1) {
                        accessoryTypeViewHolder.setTitle(R.string.blinds);
                    } else if (scheduleState2.delay == 4) {
                        accessoryTypeViewHolder.setTitle(R.string.outlets);
                    } else if (scheduleState2.delay == 5) {
                        accessoryTypeViewHolder.setTitle(R.string.air);
                    } else {
                        accessoryTypeViewHolder.setTitle(R.string.speakers);
                    }
                } else {
                    // Normal section: shows the section's actions in a nested device list, plus a
                    // count of the selected ids.
                    ScheduleState scheduleState3 = (ScheduleState) items.get(position);
                    AccessoryTypeViewHolder accessoryTypeViewHolder2 = (AccessoryTypeViewHolder) holder;
                    TextView textView4 = accessoryTypeViewHolder2.selectedValue;
                    SpeakerSessionState speakerSessionState3 = (SpeakerSessionState) accessorySceneConfig.group;
                    ArrayList arrayList = scheduleState3.actions;
                    RecyclerView recyclerView = accessoryTypeViewHolder2.groupsRecycler;
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setHasFixedSize(true);
                    Context accessoryTypeSelectionUi2 = accessoryTypeViewHolder2.adapter.context;
                    SceneController childSelection = accessoryTypeViewHolder2.adapter.selection;
                    // The child adapter is built with type 1, so every switch in it takes the
                    // device branches. Its items are the DeviceEntry actions of this section, and
                    // it shares this adapter's context and selection.
                    AccessoryAdapter childAdapter = new AccessoryAdapter(1);
                    childAdapter.items = arrayList;
                    childAdapter.context = accessoryTypeSelectionUi2;
                    childAdapter.selection = childSelection;
                    childAdapter.inflater = LayoutInflater.from(accessoryTypeSelectionUi2);
                    recyclerView.setAdapter(childAdapter);
                    // Expansion follows the item's enabled flag, as in the speaker section.
                    if (scheduleState3.enabled) {
                        accessoryTypeViewHolder2.expand();
                    } else {
                        accessoryTypeViewHolder2.collapse();
                    }
                    // Each delay value reads a different id list from the session. Delay 3 counts
                    // speakers and titles the row lights; 1 counts groups for blinds; 4 counts
                    // devices for outlets; 5 counts scenes for air.
                    if (scheduleState3.delay == 3) {
                        String string3 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr3 = new Object[1];
                        objArr3[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.speakers));
                        String format = String.format(string3, objArr3);
                        // The content description adds a section prefix, here Lights_, to the same
                        // formatted count. The count is also passed to bindState.
                        StringBuilder append2 = new StringBuilder().append("Lights_");
                        String string4 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr4 = new Object[1];
                        objArr4[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.speakers));
                        String format2 = String.format(string4, objArr4);
                        textView4.setText(format);
                        textView4.setContentDescription(append2.append(format2).toString());
                        accessoryTypeViewHolder2.bindState(SceneController.sizeOf(speakerSessionState3.speakers));
                        accessoryTypeViewHolder2.setTitle(R.string.lights);
                    } else if (scheduleState3.delay == 1) {
                        String string5 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr5 = new Object[1];
                        objArr5[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.groups));
                        String format3 = String.format(string5, objArr5);
                        // For blinds the count comes from the groups list, which matches the list
                        // the blind rows check their ids against.
                        StringBuilder append3 = new StringBuilder().append("Blinds_");
                        String string6 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr6 = new Object[1];
                        objArr6[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.groups));
                        String format4 = String.format(string6, objArr6);
                        textView4.setText(format3);
                        textView4.setContentDescription(append3.append(format4).toString());
                        accessoryTypeViewHolder2.bindState(SceneController.sizeOf(speakerSessionState3.groups));
                        accessoryTypeViewHolder2.setTitle(R.string.blinds);
                    } else if (scheduleState3.delay == 4) {
                        // For outlets the title is set before the count text. Order does not
                        // matter, because each setter touches a different view.
                        accessoryTypeViewHolder2.setTitle(R.string.outlets);
                        String string7 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr7 = new Object[1];
                        objArr7[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.devices));
                        String format5 = String.format(string7, objArr7);
                        // The outlet count reads the devices list, which the plug rows also use
                        // for their checked state.
                        StringBuilder append4 = new StringBuilder().append("Outlets_");
                        String string8 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr8 = new Object[1];
                        objArr8[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.devices));
                        String format6 = String.format(string8, objArr8);
                        textView4.setText(format5);
                        textView4.setContentDescription(append4.append(format6).toString());
                        accessoryTypeViewHolder2.bindState(SceneController.sizeOf(speakerSessionState3.devices));

                    } else if (scheduleState3.delay == 5) {
                        // For air the count reads the scenes list, the same list the air rows use
                        // for their checkbox and fan-setting row.
                        String string9 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr9 = new Object[1];
                        objArr9[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.scenes));
                        String format7 = String.format(string9, objArr9);
                        StringBuilder append5 = new StringBuilder().append("Air_");
                        String string10 = accessoryTypeViewHolder2.adapter.context.getResources().getString(R.string.selected_accessory_count);
                        Object[] objArr10 = new Object[1];
                        objArr10[0] = Integer.valueOf(SceneController.sizeOf(speakerSessionState3.scenes));
                        String format8 = String.format(string10, objArr10);
                        textView4.setText(format7);
                        textView4.setContentDescription(append5.append(format8).toString());
                        accessoryTypeViewHolder2.bindState(SceneController.sizeOf(speakerSessionState3.scenes));
                        accessoryTypeViewHolder2.setTitle(R.string.air);

                    }
                }

                break;

            default:
                // Device mode: each item is a DeviceEntry whose device field is an HSAccessory for
                // accessory rows, or an HSGroup for group rows.
                SceneController accessorySceneConfig2 = this.selection;
                ArrayList items2 = this.items;
                // Blind row: shows the name, the reachability state and the first blind's
                // position, and marks the checkbox from the groups id list.
                if (holder instanceof BlindViewHolder) {
                    BlindViewHolder blindViewHolder = (BlindViewHolder) holder;
                    View view5 = blindViewHolder.divider;
                    ImageView imageView4 = blindViewHolder.downSelector;
                    TextView textView5 = blindViewHolder.stateView;
                    CheckBox checkBox = blindViewHolder.checkBox;
                    Context accessoryTypeSelectionUi3 = blindViewHolder.adapter.context;
                    TextView textView6 = blindViewHolder.nameView;
                    // The holder keeps the accessory it currently shows, replaced on every bind.
                    blindViewHolder.hsAccessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    int size3 = items2.size();

                    HSAccessory accessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    // The parent group is looked up by the entry's flags value converted to a
                    // string. It is used only to build content descriptions.
                    HSGroup groupByKey = ((GatewayRepository) accessorySceneConfig2.target).getGroupByKey(String.valueOf(((DeviceEntry) items2.get(position)).flags));
                    textView6.setText(DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi3, accessory));

                    // An unreachable blind gets grey text, a disabled checkbox, a grey checkbox
                    // drawable and the info icon in place of the selector.
                    if (accessory.isBroken()) {
                        textView5.setText(accessoryTypeSelectionUi3.getString(R.string.unreachable));
                        textView5.setTextColor(accessoryTypeSelectionUi3.getResources().getColor(R.color.color_disabled_primary, null));
                        textView6.setTextColor(accessoryTypeSelectionUi3.getResources().getColor(R.color.color_disabled_primary, null));
                        checkBox.setClickable(false);
                        checkBox.setEnabled(false);
                        imageView4.setImageResource(R.drawable.unreachable_info_icon);
                        checkBox.setButtonDrawable(R.drawable.oval_grey_checkbox_selector);
                    } else {
                        checkBox.setClickable(true);
                        checkBox.setEnabled(true);
                        imageView4.setEnabled(true);
                        textView5.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi3, R.color.color_text_tertiary));
                        textView6.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi3, R.color.color_text_primary));
                        checkBox.setButtonDrawable(R.drawable.oval_checkbox_selector);


                        if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                            // The position is cast to int before the blind_value label is
                            // appended, so any fractional part is dropped. If the blind list is
                            // null or empty, the state text is left as it was.
                            textView5.setText((int) accessory.getBlindList().get(0).getCurrentPosition() + "% " + accessoryTypeSelectionUi3.getString(R.string.blind_value));
                        }
                    }

                    // Content descriptions end in info_icon or arrow_icon, matching the icon shown
                    // for each reachability state.
                    if (accessory.isBroken()) {
                        blindViewHolder.bindContentDescriptions(accessory, groupByKey, "info_icon");

                    } else {
                        blindViewHolder.bindContentDescriptions(accessory, groupByKey, "arrow_icon");
                    }

                    SpeakerSessionState speakerSessionState4 = (SpeakerSessionState) accessorySceneConfig2.group;
                    ArrayList arrayList2 = speakerSessionState4.groups;

                    // Blinds are checked against the groups list by instance id. The checkbox is
                    // set or cleared on every bind in this branch.
                    checkBox.setChecked(arrayList2 != null && arrayList2.contains(accessory.getInstanceIdInt()));
                    // The divider under a row is hidden when the next entry holds an HSGroup,
                    // which begins the next block, and also under the last row. Example: with 4
                    // items, position 3 is last and gets no divider.
                    if (position < size3 - 1) {
                        Object nextDevice = ((DeviceEntry) items2.get(position + 1)).device;
                        if (nextDevice instanceof HSGroup) {
                            view5.setVisibility(View.INVISIBLE);
                        } else {
                            view5.setVisibility(View.VISIBLE);
                        }
                    } else if (position == size3 - 1) {
                        view5.setVisibility(View.INVISIBLE);
                    }
                } else if (holder instanceof LightViewHolder) {
                    // Light row: shows the name and either an unreachable, off, or on state with
                    // colour and brightness, and marks the checkbox from the speakers id list.
                    LightViewHolder lightViewHolder = (LightViewHolder) holder;
                    View view6 = lightViewHolder.divider;
                    CheckBox checkBox2 = lightViewHolder.checkBox;
                    ImageView imageView5 = lightViewHolder.circleView;
                    TextView textView7 = lightViewHolder.stateView;
                    TextView textView8 = lightViewHolder.nameView;
                    Context accessoryTypeSelectionUi4 = lightViewHolder.adapter.context;
                    lightViewHolder.hsAccessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    int size4 = items2.size();

                    HSAccessory accessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    HSGroup groupByKey2 = ((GatewayRepository) accessorySceneConfig2.target).getGroupByKey(String.valueOf(((DeviceEntry) items2.get(position)).flags));

                    // Content descriptions end in info_icon when the light is unreachable and
                    // color_selector otherwise.
                    if (accessory.isBroken()) {
                        lightViewHolder.bindContentDescriptions(accessory, groupByKey2, "info_icon");

                    } else {
                        lightViewHolder.bindContentDescriptions(accessory, groupByKey2, "color_selector");
                    }

                    textView8.setText(DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi4, accessory));
                    // This branch covers both off and unreachable lights. Only unreachable ones
                    // disable the checkbox and grey the text.
                    if (!accessory.isOn() || accessory.isBroken()) {
                        if (accessory.isBroken()) {
                            checkBox2.setClickable(false);
                            checkBox2.setEnabled(false);
                            textView7.setText(accessoryTypeSelectionUi4.getString(R.string.unreachable));
                            textView7.setTextColor(accessoryTypeSelectionUi4.getResources().getColor(R.color.color_disabled_primary, null));
                            textView8.setTextColor(accessoryTypeSelectionUi4.getResources().getColor(R.color.color_disabled_primary, null));
                            imageView5.setImageResource(R.drawable.unreachable_info_icon);
                            checkBox2.setButtonDrawable(R.drawable.oval_grey_checkbox_selector);

                        } else {
                            // An off but reachable light shows the off label and the off drawable
                            // behind the placeholder image.
                            textView7.setText(accessoryTypeSelectionUi4.getResources().getString(R.string.off));
                            imageView5.setBackground(UrlBuilder.getOffDrawable(accessoryTypeSelectionUi4));
                            imageView5.setImageDrawable(UrlBuilder.getPlaceholderDrawable(accessoryTypeSelectionUi4));


                        }
                    } else {
                        // The colour is taken from the first light. It stays null when the light
                        // list is null or empty, and then the on-state views are not updated.
                        String str = null;
                        if (accessory.getLightList() != null) {
                            if (accessory.getLightList().size() > 0) {
                                Light light = accessory.getLightList().get(0);
                                String currentRGB = light.getCurrentRGB();
                                // Legacy colour accessories compute the hex through getLightHex,
                                // passing whether the app data manager's version is newer than the
                                // one given. Hub accessories use the hue-based hex. All other
                                // accessories keep the light's current RGB.
                                if (AccessoryUtils.isLegacyColorAccessory(accessory)) {
                                    currentRGB = LightingUtils.getLightHex(light, LightingUtils.isVersionNewer((AppDataManager) accessorySceneConfig2.source, "1.17"));
                                } else if (AccessoryUtils.isHubAccessory(accessory)) {
                                    currentRGB = LightingUtils.getLightHueHex(light);


                                }
                                str = LightingUtils.normalizeHexColor(currentRGB);
                            }
                        }
                        if (!(str == null)) {
                            // A leading # is added when missing before building the drawable.
                            // Example: "ff8800" becomes "#ff8800".
                            if (!str.startsWith("#")) {
                                str = "#".concat(str);
                            }
                            String string11 = accessoryTypeSelectionUi4.getResources().getString(R.string.brightness_value);
                            Object[] objArr11 = new Object[1];
                            // The brightness text substitutes the first light's dimmer value as an
                            // Integer into the brightness_value format.
                            objArr11[0] = Integer.valueOf(accessory.getLightList().get(0).getDimmer());
                            textView7.setText(String.format(string11, objArr11));
                            imageView5.setBackground(UrlBuilder.buildColorDrawable(str));
                            imageView5.setImageDrawable(UrlBuilder.getPlaceholderDrawable(accessoryTypeSelectionUi4));
                            // The on state re-enables the checkbox and restores the normal colours
                            // that the unreachable branch may have left on a reused row.
                            checkBox2.setClickable(true);
                            checkBox2.setEnabled(true);
                            textView7.setTextColor(accessoryTypeSelectionUi4.getResources().getColor(R.color.color_text_tertiary, null));
                            textView8.setTextColor(accessoryTypeSelectionUi4.getResources().getColor(R.color.color_text_primary, null));
                            checkBox2.setButtonDrawable(R.drawable.oval_checkbox_selector);


                        }
                    }

                    SpeakerSessionState speakerSessionState5 = (SpeakerSessionState) accessorySceneConfig2.group;
                    ArrayList arrayList3 = speakerSessionState5.speakers;

                    // Light rows read the speakers id list. The checkbox is checked only when the
                    // list exists and contains this accessory's instance id.
                    checkBox2.setChecked(arrayList3 != null && arrayList3.contains(accessory.getInstanceIdInt()));
                    // The divider uses the same rule as the blind row: hidden before a group entry
                    // and under the last row.
                    if (position < size4 - 1) {
                        Object nextDevice2 = ((DeviceEntry) items2.get(position + 1)).device;
                        if (nextDevice2 instanceof HSGroup) {
                            view6.setVisibility(View.INVISIBLE);
                        } else {
                            view6.setVisibility(View.VISIBLE);
                        }
                    } else if (position == size4 - 1) {
                        view6.setVisibility(View.INVISIBLE);
                    }
                } else if (holder instanceof PlugViewHolder) {
                    // Outlet row: shows the name, the on, off or unreachable state and the toggle,
                    // and marks the checkbox from the devices id list.
                    PlugViewHolder plugViewHolder = (PlugViewHolder) holder;
                    View view7 = plugViewHolder.divider;
                    TextView textView9 = plugViewHolder.stateView;
                    CheckBox checkBox3 = plugViewHolder.checkBox;
                    Context accessoryTypeSelectionUi5 = plugViewHolder.adapter.context;
                    TextView textView10 = plugViewHolder.nameView;
                    plugViewHolder.hsAccessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    int size5 = items2.size();

                    HSAccessory accessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    HSGroup groupByKey3 = ((GatewayRepository) accessorySceneConfig2.target).getGroupByKey(String.valueOf(((DeviceEntry) items2.get(position)).flags));
                    textView10.setText(DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi5, accessory));
                    if (!accessory.isOn() || accessory.isBroken()) {
                        if (accessory.isBroken()) {
                            // For an unreachable outlet, the container and checkbox are made
                            // non-clickable. The toggle shows the info icon, with a description
                            // built from the group and accessory display names.
                            String groupDisplayName = DeviceNameResolver.getGroupDisplayName(accessoryTypeSelectionUi5, groupByKey3);
                            String accessoryDisplayName = DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi5, accessory);
                            checkBox3.setClickable(false);
                            plugViewHolder.container.setClickable(false);
                            checkBox3.setEnabled(false);
                            textView9.setVisibility(View.VISIBLE);
                            checkBox3.setButtonDrawable(R.drawable.oval_grey_checkbox_selector);
                            textView10.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi5, R.color.color_disabled_primary));
                            textView9.setTextColor(accessoryTypeSelectionUi5.getResources().getColor(R.color.color_disabled_primary, null));
                            ImageView toggleView = plugViewHolder.toggleView;
                            toggleView.setImageResource(R.drawable.unreachable_info_icon);
                            toggleView.setContentDescription("Outlets_" + groupDisplayName + "_" + accessoryDisplayName + "_info_icon");

                        } else {
                            // Off and on outlets delegate toggle and state styling to the holder.
                            // The on branch then also re-enables the checkbox and hides the state
                            // text.
                            plugViewHolder.setOffState(accessory, groupByKey3);

                        }
                    } else {
                        plugViewHolder.setOnState(accessory, groupByKey3);
                        checkBox3.setClickable(true);
                        checkBox3.setEnabled(true);
                        textView9.setVisibility(View.GONE);
                        textView10.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi5, R.color.color_text_primary));
                        textView9.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi5, R.color.color_text_tertiary));
                        checkBox3.setButtonDrawable(R.drawable.oval_checkbox_selector);

                    }
                    // These descriptions are rebuilt on every bind, so each follows the current
                    // accessory and group. An example is Outlets_ followed by the group name, an
                    // underscore and the accessory name, with _status or _select_device_name
                    // added.
                    String groupDisplayName2 = DeviceNameResolver.getGroupDisplayName(accessoryTypeSelectionUi5, groupByKey3);
                    String accessoryDisplayName2 = DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi5, accessory);
                    textView10.setContentDescription("Outlets_" + groupDisplayName2 + "_" + accessoryDisplayName2);
                    textView9.setContentDescription("Outlets_" + groupDisplayName2 + "_" + accessoryDisplayName2 + "_status");
                    checkBox3.setContentDescription("Outlets_" + groupDisplayName2 + "_" + accessoryDisplayName2 + "_select_device_name");

                    SpeakerSessionState speakerSessionState6 = (SpeakerSessionState) accessorySceneConfig2.group;
                    ArrayList arrayList4 = speakerSessionState6.devices;

                    // Outlet rows read the devices id list for their checked state.
                    checkBox3.setChecked(arrayList4 != null && arrayList4.contains(accessory.getInstanceIdInt()));
                    // The divider uses the same rule as the other device rows.
                    if (position < size5 - 1) {
                        Object nextDevice3 = ((DeviceEntry) items2.get(position + 1)).device;
                        if (nextDevice3 instanceof HSGroup) {
                            view7.setVisibility(View.INVISIBLE);
                        } else {
                            view7.setVisibility(View.VISIBLE);
                        }
                    } else if (position == size5 - 1) {
                        view7.setVisibility(View.INVISIBLE);
                    }
                } else if (holder instanceof AirViewHolder) {
                    // Air row: shows the on or off state and fan level, and shows the fan-setting
                    // area only for selected, reachable accessories.
                    AirViewHolder airViewHolder = (AirViewHolder) holder;
                    View view8 = airViewHolder.fanLevelLayout;
                    View view9 = airViewHolder.fanSettingLayout;
                    Context accessoryTypeSelectionUi6 = airViewHolder.adapter.context;
                    TextView textView11 = airViewHolder.nameView;
                    CheckBox checkBox4 = airViewHolder.checkBox;
                    airViewHolder.hsAccessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    items2.size();

                    HSAccessory accessory = (HSAccessory) ((DeviceEntry) items2.get(position)).device;
                    HSGroup groupByKey4 = ((GatewayRepository) accessorySceneConfig2.target).getGroupByKey(String.valueOf(((DeviceEntry) items2.get(position)).flags));
                    textView11.setText(DeviceNameResolver.getAccessoryDisplayName(accessoryTypeSelectionUi6, accessory));
                    // Off and unreachable accessories both show the off_lowercase state and hide
                    // the fan-level line.
                    if (!accessory.isOn() || accessory.isBroken()) {
                        airViewHolder.setOffState(accessory, groupByKey4);
                        airViewHolder.setStateText(R.string.off_lowercase);
                        view8.setVisibility(View.GONE);
                    } else {
                        airViewHolder.setOnState(accessory, groupByKey4);
                        airViewHolder.setStateText(R.string.on_lowercase);
                        view8.setVisibility(View.VISIBLE);
                        // The fan level is read from the first entry of the accessory's Stv list.
                        // A fan setting of 1 shows the auto label in place of a number.
                        if (accessory.getStvList().get(0).getFanSetting() == 1) {
                            TextView textView12 = airViewHolder.fanLevelView;
                            String string12 = textView12.getContext().getString(R.string.fan_level_);
                            Object[] objArr12 = new Object[1];
                            objArr12[0] = textView12.getContext().getString(R.string.auto_lowercase);
                            textView12.setText(String.format(string12, objArr12));
                        } else {
                            // Other settings show the fan setting progress cast to int, so a
                            // progress of 3.0 is shown as 3.
                            int fanLevel = (int) accessory.getStvList().get(0).getFanSettingProgress();
                            TextView textView13 = airViewHolder.fanLevelView;
                            String string13 = textView13.getContext().getString(R.string.fan_level_);
                            Object[] objArr13 = new Object[1];
                            objArr13[0] = String.valueOf(fanLevel);
                            textView13.setText(String.format(string13, objArr13));
                        }
                    }

                    SpeakerSessionState speakerSessionState7 = (SpeakerSessionState) accessorySceneConfig2.group;
                    ArrayList arrayList5 = speakerSessionState7.scenes;
                    // Selection comes from the scenes id list. A selected accessory also reveals
                    // the fan-setting area.
                    if (arrayList5 != null && arrayList5.contains(accessory.getInstanceIdInt())) {
                        checkBox4.setChecked(true);
                        view9.setVisibility(View.VISIBLE);
                    } else {
                        checkBox4.setChecked(false);
                        view9.setVisibility(View.GONE);
                    }
                    // This check comes after the selection check so that an unreachable accessory
                    // always hides the fan-setting area, even when it is selected.
                    if (accessory.isBroken()) {
                        airViewHolder.bindContentDescriptions(accessory, groupByKey4);
                        checkBox4.setClickable(false);
                        checkBox4.setEnabled(false);
                        airViewHolder.infoIcon.setVisibility(View.VISIBLE);
                        textView11.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi6, R.color.color_disabled_primary));
                        checkBox4.setButtonDrawable(R.drawable.oval_grey_checkbox_selector);
                        view9.setVisibility(View.GONE);
                    } else {
                        // Reachable accessories undo every change the unreachable branch makes,
                        // which matters for reused rows.
                        airViewHolder.bindContentDescriptions(accessory, groupByKey4);
                        checkBox4.setClickable(true);
                        checkBox4.setEnabled(true);
                        airViewHolder.infoIcon.setVisibility(View.GONE);
                        textView11.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi6, R.color.color_text_primary));
                        checkBox4.setButtonDrawable(R.drawable.oval_checkbox_selector);
                    }
                } else {
                    // Group row: the entry's index decides which session id list the group is
                    // checked against. A group with no collected ids is disabled.
                    GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                    Context accessoryTypeSelectionUi7 = groupViewHolder.adapter.context;
                    TextView textView14 = groupViewHolder.nameView;
                    CheckBox checkBox5 = groupViewHolder.checkBox;
                    // The holder keeps both the DeviceEntry and its HSGroup, replaced on every
                    // bind.
                    groupViewHolder.groupController = (DeviceEntry) items2.get(position);
                    HSGroup group = (HSGroup) ((DeviceEntry) items2.get(position)).device;
                    groupViewHolder.hsGroup = group;
                    int i4 = groupViewHolder.groupController.index;
                    textView14.setText(DeviceNameResolver.getGroupDisplayName(accessoryTypeSelectionUi7, group));

                    // The ids come from the SceneController for this group and index. An empty
                    // result means the group cannot be selected, so the checkbox is disabled and
                    // the row gets the disabled background.
                    ArrayList instanceIds = accessorySceneConfig2.collectInstanceIds(group, i4);
                    if (instanceIds.isEmpty()) {
                        checkBox5.setClickable(false);
                        checkBox5.setEnabled(false);
                        textView14.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi7, R.color.color_disabled_primary));
                        groupViewHolder.container.setBackgroundColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi7, R.color.color_disabled_secondary));
                        checkBox5.setButtonDrawable(R.drawable.oval_grey_checkbox_selector);
                    } else {
                        SpeakerSessionState speakerSessionState8 = (SpeakerSessionState) accessorySceneConfig2.group;
                        ArrayList speakerList = speakerSessionState8.speakers;
                        ArrayList arrayList6 = speakerSessionState8.groups;
                        ArrayList arrayList7 = speakerSessionState8.devices;
                        ArrayList arrayList8 = speakerSessionState8.scenes;
                        // The index picks the list: 3 checks groups, 1 speakers, 5 devices and 15
                        // scenes, the same lists the blind, light, outlet and air rows use.
                        if (i4 == 3 && arrayList6 != null) {
                            // The checkbox is checked only when the list is non-empty and contains
                            // every id of the group. A partly selected group is shown unchecked.
                            checkBox5.setChecked(arrayList6.size() > 0 && arrayList6.containsAll(instanceIds));
                        } else if (i4 == 1 && speakerList != null) {
                            // Example: with collected ids [7, 9], a list of [7] leaves the
                            // checkbox clear, while [7, 9, 12] checks it.
                            checkBox5.setChecked(speakerList.size() > 0 && speakerList.containsAll(instanceIds));
                        } else if (i4 == 5 && arrayList7 != null) {
                            checkBox5.setChecked(arrayList7.size() > 0 && arrayList7.containsAll(instanceIds));
                        } else if (i4 == 15 && arrayList8 != null) {
                            checkBox5.setChecked(arrayList8.size() > 0 && arrayList8.containsAll(instanceIds));
                        }
                        // The enabled styling is applied after the checked state, whichever list
                        // was used.
                        checkBox5.setClickable(true);
                        checkBox5.setEnabled(true);
                        textView14.setTextColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi7, R.color.color_text_primary));
                        groupViewHolder.container.setBackgroundColor(LightingUtils.getColorCompat(accessoryTypeSelectionUi7, R.color.color_bkg_tertiary));
                        checkBox5.setButtonDrawable(R.drawable.oval_checkbox_selector);
                    }
                    // Content-description labels follow the same index mapping: 3 Blinds, 1
                    // Lights, 5 Outlets, 15 Air.
                    if (i4 == 3) {
                        groupViewHolder.bindContentDescriptions(group, "Blinds");
                    } else if (i4 == 1) {
                        groupViewHolder.bindContentDescriptions(group, "Lights");
                    } else if (i4 == 5) {
                        groupViewHolder.bindContentDescriptions(group, "Outlets");
                    } else if (i4 == 15) {
                        groupViewHolder.bindContentDescriptions(group, "Air");
                    }
                }

                break;
        }
    }

    /**
     * Both modes return the size of the inherited items list, so items must be assigned before the
     * adapter is attached.
     */
    @Override
    public final int getItemCount() {
        switch (adapterType) {
            case FIRST_MODE:
                return items.size();
            default:
                return items.size();
        }
    }
}
