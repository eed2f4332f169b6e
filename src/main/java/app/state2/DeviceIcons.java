/*
 * Resolves which drawable or string resource to show for a device, from a device-type string and
 * an integer key, by reading fixed SparseIntArray tables. A static initializer fills the tables
 * once, when the class loads. getDrawableResId, getChannelDrawableResId and
 * getCombinedDrawableResId each pick a table from the type string, look up the key, and fall back
 * to a per-type default when the key is absent. The Drawable methods pass the chosen id to
 * LightingUtils.getDrawableCompat, and getAccessoryDrawable picks the plain or the channel path
 * from the accessory's type. The scene methods do the same kind of lookup keyed by scene number,
 * and the remaining public methods are thin aliases.
 */
package app.state2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import app.layout.LightingUtils;
import app.util4.AccessoryUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

/**
 * Maps device type strings and icon variant keys (89001, 89004, ...) to drawable resources.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DeviceIcons {

    /**
     * Each table maps an int key, received by the lookups as colorState or imageType, to a
     * drawable resource id, and every table from here through tretaktIcons is read by
     * getDrawableResId for one or more type strings. SparseIntArray.get returns 0 for a key it
     * does not hold, and the lookups read that 0 as absent. Because an Android resource id is
     * never 0, absent and present cannot be confused. The fields are final but the arrays are
     * public and mutable, so a put from any caller would change every later lookup; in this class
     * all puts sit in the static block.
     */
    public static final SparseIntArray rgbBulbIcons = new SparseIntArray();
    public static final SparseIntArray cctBulbIcons = new SparseIntArray();
    public static final SparseIntArray rgbPanelIcons = new SparseIntArray();
    public static final SparseIntArray cctPanelIcons = new SparseIntArray();
    public static final SparseIntArray gunnarpRoundIcons = new SparseIntArray();
    public static final SparseIntArray osvallaIcons = new SparseIntArray();
    public static final SparseIntArray doorIcons = new SparseIntArray();
    public static final SparseIntArray driverIcons = new SparseIntArray();
    public static final SparseIntArray switchIcons = new SparseIntArray();
    public static final SparseIntArray dimmerIcons = new SparseIntArray();
    public static final SparseIntArray openCloseRemoteIcons = new SparseIntArray();
    public static final SparseIntArray signalRepeaterIcons = new SparseIntArray();
    public static final SparseIntArray blindIcons = new SparseIntArray();
    public static final SparseIntArray onOffButtonIcons = new SparseIntArray();
    public static final SparseIntArray rodretDimmerIcons = new SparseIntArray();
    public static final SparseIntArray sensorIcons = new SparseIntArray();
    public static final SparseIntArray gatewayIcons = new SparseIntArray();
    public static final SparseIntArray ledareBulbIcons = new SparseIntArray();
    public static final SparseIntArray gu10CctIcons = new SparseIntArray();
    public static final SparseIntArray gu10RgbIcons = new SparseIntArray();
    public static final SparseIntArray unknownBulbIcons = new SparseIntArray();
    public static final SparseIntArray rdPartyInputIcons = new SparseIntArray();
    public static final SparseIntArray rdPartyUnknownIcons = new SparseIntArray();
    public static final SparseIntArray gu10LedareIcons = new SparseIntArray();
    public static final SparseIntArray outletIcons = new SparseIntArray();
    public static final SparseIntArray askvaderIcons = new SparseIntArray();
    public static final SparseIntArray leptiterIcons = new SparseIntArray();
    public static final SparseIntArray soundRemoteIcons = new SparseIntArray();
    public static final SparseIntArray soundRemoteGenIcons = new SparseIntArray();
    public static final SparseIntArray shortcutButtonIcons = new SparseIntArray();
    public static final SparseIntArray tretaktIcons = new SparseIntArray();


    /**
     * The ch-prefixed tables are read only by getChannelDrawableResId and hold just the keys
     * 89001, 89004 and 89003. Any other key, such as 89006, falls through to that method's
     * per-type default.
     */
    public static final SparseIntArray chBulbLedareIcons = new SparseIntArray();
    public static final SparseIntArray chBulbCctIcons = new SparseIntArray();
    public static final SparseIntArray chBulbRgbIcons = new SparseIntArray();
    public static final SparseIntArray chGu10LedareIcons = new SparseIntArray();
    public static final SparseIntArray chGu10CctIcons = new SparseIntArray();
    public static final SparseIntArray chGu10RgbIcons = new SparseIntArray();
    public static final SparseIntArray chPanelCctIcons = new SparseIntArray();
    public static final SparseIntArray chPanelRgbIcons = new SparseIntArray();
    public static final SparseIntArray chDoorCctIcons = new SparseIntArray();
    public static final SparseIntArray chOutletIcons = new SparseIntArray();
    public static final SparseIntArray chDriverIcons = new SparseIntArray();
    public static final SparseIntArray chUnknownBulbIcons = new SparseIntArray();

    /**
     * The two scene tables are keyed by scene number 1 to 22 rather than by the 89xxx keys, and
     * only getSceneListIcon and getSceneNormalBigIcon read them.
     */
    public static final SparseIntArray sceneListIcons = new SparseIntArray();
    public static final SparseIntArray sceneNormalBigIcons = new SparseIntArray();
    /**
     * From here, the tables whose names end in CombinedIcons are read only by
     * getCombinedDrawableResId. The others in this run, such as starkvindTabletopIcons for type
     * "34" and vallhornMsIcons for type "44", are read by getDrawableResId.
     */
    public static final SparseIntArray starkvindTabletopIcons = new SparseIntArray();
    public static final SparseIntArray starkvindStandaloneIcons = new SparseIntArray();
    public static final SparseIntArray outletsCombinedIcons = new SparseIntArray();
    public static final SparseIntArray driversCombinedIcons = new SparseIntArray();
    public static final SparseIntArray silverglansIcons = new SparseIntArray();
    public static final SparseIntArray strRemoteIcons = new SparseIntArray();
    public static final SparseIntArray remotesCombinedIcons = new SparseIntArray();
    public static final SparseIntArray dimmerCombinedIcons = new SparseIntArray();
    public static final SparseIntArray stvCombinedIcons = new SparseIntArray();
    public static final SparseIntArray soundRemoteCombinedIcons = new SparseIntArray();
    public static final SparseIntArray bulb64Icons = new SparseIntArray();
    public static final SparseIntArray somrigShortcutIcons = new SparseIntArray();
    public static final SparseIntArray shortcutCombinedIcons = new SparseIntArray();
    public static final SparseIntArray vallhornMsIcons = new SparseIntArray();
    public static final SparseIntArray sensorCombinedIcons = new SparseIntArray();

    /** The combined icons of the input-device kinds, under the name the input selection reads. */
    public static final SparseIntArray typeIcons = remotesCombinedIcons;




    static {
        // The block runs once, at class initialisation, before any static method here can read the
        // tables. SparseIntArray keeps its keys sorted, so the order of puts within a table has no
        // effect, and putting a key twice would replace the earlier id rather than add an entry.
        // The light tables that follow share the key set 89001, 89004, 89003 and 89006.
        rgbBulbIcons.put(89001, R.drawable.ic_bulb_24_grey);
        rgbBulbIcons.put(89004, R.drawable.ic_bulb_24_black);
        rgbBulbIcons.put(89003, R.drawable.ic_bulb_24_rgb);
        rgbBulbIcons.put(89006, R.drawable.ic_bulb_icon_64_black);

        rgbPanelIcons.put(89001, R.drawable.ic_panel_24_grey);
        rgbPanelIcons.put(89004, R.drawable.ic_panel_24_black);
        rgbPanelIcons.put(89003, R.drawable.ic_panel_24_rgb);
        rgbPanelIcons.put(89006, R.drawable.ic_panel_64_black);

        gu10RgbIcons.put(89001, R.drawable.ic_gu10_bulb_24_grey);
        gu10RgbIcons.put(89004, R.drawable.ic_gu10_bulb_24_black);
        gu10RgbIcons.put(89003, R.drawable.ic_gu10_bulb_24_rgb);
        gu10RgbIcons.put(89006, R.drawable.ic_gu10_bulb_icon_64_black);

        // cctBulbIcons matches rgbBulbIcons at 89001, 89004 and 89006 and differs only at 89003.
        // Types "1" and "18" therefore show different icons only for that key or for a missing
        // key, where the two defaults differ as well.
        cctBulbIcons.put(89001, R.drawable.ic_bulb_24_grey);
        cctBulbIcons.put(89004, R.drawable.ic_bulb_24_black);
        cctBulbIcons.put(89003, R.drawable.ic_bulb_24_cct);
        cctBulbIcons.put(89006, R.drawable.ic_bulb_icon_64_black);

        cctPanelIcons.put(89001, R.drawable.ic_panel_24_grey);
        cctPanelIcons.put(89004, R.drawable.ic_panel_24_black);
        cctPanelIcons.put(89003, R.drawable.ic_panel_24_cct);
        cctPanelIcons.put(89006, R.drawable.ic_panel_64_black);


        gunnarpRoundIcons.put(89001, R.drawable.ic_gunnarp_round_24_grey);
        gunnarpRoundIcons.put(89004, R.drawable.ic_gunnarp_round_24_black);
        gunnarpRoundIcons.put(89003, R.drawable.ic_gunnarp_round_24_cct);
        gunnarpRoundIcons.put(89006, R.drawable.ic_gunnarp_round_64_black);

        osvallaIcons.put(89001, R.drawable.ic_osvalla_24_grey);
        osvallaIcons.put(89004, R.drawable.ic_osvalla_24_black);
        osvallaIcons.put(89003, R.drawable.ic_osvalla_24_cct);
        osvallaIcons.put(89006, R.drawable.ic_osvalla_64_black);

        doorIcons.put(89001, R.drawable.ic_door_24_grey);
        doorIcons.put(89004, R.drawable.ic_door_24_black);
        doorIcons.put(89003, R.drawable.ic_door_24_cct);
        doorIcons.put(89006, R.drawable.ic_door_64_black);

        gu10CctIcons.put(89001, R.drawable.ic_gu10_bulb_24_grey);
        gu10CctIcons.put(89004, R.drawable.ic_gu10_bulb_24_black);
        gu10CctIcons.put(89003, R.drawable.ic_gu10_bulb_24_cct);
        gu10CctIcons.put(89006, R.drawable.ic_gu10_bulb_icon_64_black);

        ledareBulbIcons.put(89001, R.drawable.ic_bulb_24_grey);
        ledareBulbIcons.put(89004, R.drawable.ic_bulb_24_black);
        ledareBulbIcons.put(89003, R.drawable.ic_bulb_24_ledare);
        ledareBulbIcons.put(89006, R.drawable.ic_bulb_icon_64_black);

        gu10LedareIcons.put(89001, R.drawable.ic_gu10_bulb_24_grey);
        gu10LedareIcons.put(89004, R.drawable.ic_gu10_bulb_24_black);
        gu10LedareIcons.put(89003, R.drawable.ic_gu10_bulb_24_ledare);
        gu10LedareIcons.put(89006, R.drawable.ic_gu10_bulb_icon_64_black);

        leptiterIcons.put(89001, R.drawable.ic_leptiter_24_grey);
        leptiterIcons.put(89004, R.drawable.ic_leptiter_24_black);
        leptiterIcons.put(89003, R.drawable.ic_leptiter_24_ledare);
        leptiterIcons.put(89006, R.drawable.ic_leptiter_64_black);

        // driverIcons has no 89003, so getDrawableResId(89003, "10") returns that case's default,
        // ic_ansluta_single_neutral, which no table holds. Keys 89005 and 89006 share one
        // drawable, and 89007 stores the same drawable that outletIcons holds for 89007.
        driverIcons.put(89001, R.drawable.ic_driver_24_grey);
        driverIcons.put(89004, R.drawable.ic_driver_24_black);
        driverIcons.put(89005, R.drawable.ic_driver_64_black);
        driverIcons.put(89006, R.drawable.ic_driver_64_black);
        driverIcons.put(89007, R.drawable.ic_outlet_66_px_regular);

        // Keys 89006 and 89008 store the same drawable here, so type "25" looks alike for both.
        signalRepeaterIcons.put(89001, R.drawable.ic_signal_repeater_24_grey);
        signalRepeaterIcons.put(89004, R.drawable.ic_signal_repeater_24_black);
        signalRepeaterIcons.put(89006, R.drawable.ic_device_ic_signal_repeater_64_px);
        signalRepeaterIcons.put(89008, R.drawable.ic_device_ic_signal_repeater_64_px);
        signalRepeaterIcons.put(89009, R.drawable.ic_device_ic_signal_repeater_paired);


        // blindIcons holds three keys. For any other key, such as 89003, type "24" yields its
        // default, which equals the 89004 entry.
        blindIcons.put(89001, R.drawable.ic_blind_24_grey);
        blindIcons.put(89004, R.drawable.ic_blind_24_black);
        blindIcons.put(89006, R.drawable.ic_blinds_64_regular);


        // gatewayIcons holds one key, and its id equals the default given for type "15011". That
        // type therefore resolves to ic_gateway_24_black whatever key is passed.
        gatewayIcons.put(89004, R.drawable.ic_gateway_24_black);

        // outletIcons stores three distinct drawables under 89005, 89006 and 89007, while the
        // light tables above use only 89006 of those three keys.
        outletIcons.put(89001, R.drawable.ic_outlet_24_grey);
        outletIcons.put(89004, R.drawable.ic_outlet_24_black);
        outletIcons.put(89007, R.drawable.ic_outlet_66_px_regular);
        outletIcons.put(89006, R.drawable.ic_outlet_64_black);
        outletIcons.put(89005, R.drawable.ic_outlet_64_px_regular);


        // 89005 and 89006 share one drawable here, as they do in the two starkvind tables that
        // follow.
        askvaderIcons.put(89001, R.drawable.ic_askvader_24_grey);
        askvaderIcons.put(89004, R.drawable.ic_askvader_24_black);
        askvaderIcons.put(89005, R.drawable.ic_askvader_64_regular);
        askvaderIcons.put(89006, R.drawable.ic_askvader_64_regular);
        askvaderIcons.put(89007, R.drawable.ic_askvador_66_px_regular);

        starkvindTabletopIcons.put(89001, R.drawable.ic_stv_tt_24_grey);
        starkvindTabletopIcons.put(89004, R.drawable.ic_stv_tt_24_black);
        starkvindTabletopIcons.put(89005, R.drawable.ic_starkvind_tabletop_64_px);
        starkvindTabletopIcons.put(89006, R.drawable.ic_starkvind_tabletop_64_px);
        starkvindTabletopIcons.put(89007, R.drawable.ic_stv_tt_66_px_regular);

        starkvindStandaloneIcons.put(89001, R.drawable.ic_stv_sa_24_grey);
        starkvindStandaloneIcons.put(89004, R.drawable.ic_stv_sa_24_black);
        starkvindStandaloneIcons.put(89005, R.drawable.ic_starkvind_standalone_64_px);
        starkvindStandaloneIcons.put(89006, R.drawable.ic_starkvind_standalone_64_px);
        starkvindStandaloneIcons.put(89007, R.drawable.ic_stv_sa_66_px_regular);

        silverglansIcons.put(89001, R.drawable.ic_silverglans_24_grey);
        silverglansIcons.put(89004, R.drawable.ic_silverglans_24_black);
        silverglansIcons.put(89006, R.drawable.ic_silverglans_64_px_regular);
        silverglansIcons.put(89007, R.drawable.ic_silverglans_66_px_regular);

        unknownBulbIcons.put(89001, R.drawable.ic_unknown_bulb_24_grey);
        unknownBulbIcons.put(89004, R.drawable.ic_unknown_bulb_24_black);
        unknownBulbIcons.put(89006, R.drawable.ic_unknown_bulb_64_black);

        // Both rdParty tables hold only 89001 and 89004, and each matching default in
        // getDrawableResId equals the 89004 entry. Every other key therefore gives the same id as
        // 89004.
        rdPartyUnknownIcons.put(89001, R.drawable.ic_3_rdparty_unknown_neutral_grey);
        rdPartyUnknownIcons.put(89004, R.drawable.ic_3_rdparty_unknown_neutral);

        rdPartyInputIcons.put(89001, R.drawable.ic_3_rdparty_input_device_neutral_grey);
        rdPartyInputIcons.put(89004, R.drawable.ic_3_rdparty_input_device_neutral);

        // switchIcons, onOffButtonIcons, sensorIcons, dimmerIcons, strRemoteIcons,
        // rodretDimmerIcons and vallhornMsIcons add the keys 89008 and 89009 to 89001 and 89004,
        // and all but shortcut-style tables add 89010. All of them except dimmerIcons also hold
        // 89007.
        switchIcons.put(89001, R.drawable.ic_switch_24_grey);
        switchIcons.put(89004, R.drawable.ic_switch_24_black);
        switchIcons.put(89008, R.drawable.ic_remote_control);
        switchIcons.put(89009, R.drawable.ic_paired_remote_control);
        switchIcons.put(89010, R.drawable.ic_remote_pair_error);
        switchIcons.put(89007, R.drawable.remote_old_group_icon);

        onOffButtonIcons.put(89001, R.drawable.ic_on_off_button_24_grey);
        onOffButtonIcons.put(89004, R.drawable.ic_on_off_button_24_black);
        onOffButtonIcons.put(89008, R.drawable.ic_on_off_switch_paired);
        onOffButtonIcons.put(89009, R.drawable.ic_on_off_switch);
        onOffButtonIcons.put(89010, R.drawable.ic_on_off_pair_error);
        onOffButtonIcons.put(89007, R.drawable.on_off_switch_group_icon);

        sensorIcons.put(89001, R.drawable.ic_sensor_24_grey);
        sensorIcons.put(89004, R.drawable.ic_sensor_24_black);
        sensorIcons.put(89008, R.drawable.ic_ms_paired);
        sensorIcons.put(89009, R.drawable.ic_ms);
        sensorIcons.put(89010, R.drawable.ic_sensor_pair_error);
        sensorIcons.put(89007, R.drawable.ic_motion_sensor_group_icon);

        soundRemoteIcons.put(89001, R.drawable.ic_sound_remote_24_grey);
        soundRemoteIcons.put(89004, R.drawable.ic_sound_remote_24_black);
        soundRemoteIcons.put(89006, R.drawable.ic_sound_remote_large_icon);
        soundRemoteIcons.put(89008, R.drawable.ic_sound_remote_64_px_regular);

        // soundRemoteGenIcons and somrigShortcutIcons are the only tables with keys 89011 and
        // 89012, so any other type string given those keys gets its default.
        soundRemoteGenIcons.put(89001, R.drawable.ic_sound_remote_gen_2_unreachable);
        soundRemoteGenIcons.put(89004, R.drawable.ic_icon_sound_remote_gen_2);
        soundRemoteGenIcons.put(89006, R.drawable.ic_sound_remote_gen_large_icon);
        soundRemoteGenIcons.put(89008, R.drawable.ic_sound_remote_gen_2_64_px_regular_black);
        soundRemoteGenIcons.put(89011, R.drawable.ic_icon_one_dot);
        soundRemoteGenIcons.put(89012, R.drawable.ic_two_dot);

        dimmerIcons.put(89001, R.drawable.ic_dimmer_24_grey);
        dimmerIcons.put(89004, R.drawable.ic_dimmer_24_black);
        dimmerIcons.put(89008, R.drawable.ic_wd_paired);
        dimmerIcons.put(89009, R.drawable.ic_wd);
        dimmerIcons.put(89010, R.drawable.ic_wireless_dimmer_pair_error);


        openCloseRemoteIcons.put(89001, R.drawable.ic_open_close_remote_24_grey);
        openCloseRemoteIcons.put(89004, R.drawable.ic_open_close_remote_24_black);
        openCloseRemoteIcons.put(89006, R.drawable.ic_open_close_remote_64_black);

        strRemoteIcons.put(89001, R.drawable.ic_str_remote_24_grey);
        strRemoteIcons.put(89004, R.drawable.ic_str_remote_24_black);
        strRemoteIcons.put(89008, R.drawable.ic_str_remote_paired);
        strRemoteIcons.put(89009, R.drawable.ic_str_remote);
        strRemoteIcons.put(89010, R.drawable.ic_str_remote_pair_error);
        strRemoteIcons.put(89007, R.drawable.styrbar_group_icon);


        // Among the combined tables only outletsCombinedIcons holds 89001; the rest hold 89004
        // alone. For any other key, each of them falls back to a default equal to its own 89004
        // entry.
        outletsCombinedIcons.put(89001, R.drawable.ic_outlets_combined_24_grey);
        outletsCombinedIcons.put(89004, R.drawable.ic_outlets_combined_24_black);


        driversCombinedIcons.put(89004, R.drawable.ic_drivers_combined_24_black);

        // remotesCombinedIcons and typeIcons are one object, so this put is also the only entry
        // typeIcons holds. typeIcons is declared after remotesCombinedIcons, so in
        // field-initialisation order it receives the created array rather than null.
        remotesCombinedIcons.put(89004, R.drawable.ic_remotes_combined_24_black);

        dimmerCombinedIcons.put(89004, R.drawable.ic_dimmer_combined_24_black);

        sensorCombinedIcons.put(89004, R.drawable.ic_sensor_combined_icon);

        stvCombinedIcons.put(89004, R.drawable.ic_stv_combined_24_black);

        soundRemoteCombinedIcons.put(89004, R.drawable.ic_sound_remote_combined_icon);

        // bulb64Icons holds only 89005, and the default for type "39" is the same drawable, so
        // that type yields ic_bulb_icon_64_black for every key.
        bulb64Icons.put(89005, R.drawable.ic_bulb_icon_64_black);


        rodretDimmerIcons.put(89001, R.drawable.rodret_dimmer_icon_24_grey);
        rodretDimmerIcons.put(89004, R.drawable.rodret_dimmer_icon_24_black);
        rodretDimmerIcons.put(89008, R.drawable.rodret_dimmer_paired);
        rodretDimmerIcons.put(89010, R.drawable.rodret_dimmer_pair_error);
        rodretDimmerIcons.put(89009, R.drawable.ic_rodret_dimmer);
        rodretDimmerIcons.put(89007, R.drawable.ic_rodret_dimmer_icon_64);


        // Keys 89008 and 89010 share one drawable here, unlike the other sensor-style tables,
        // where 89010 has its own drawable.
        vallhornMsIcons.put(89001, R.drawable.ic_vallhorn_ms_icon_24_grey);
        vallhornMsIcons.put(89004, R.drawable.ic_vallhorn_ms_24_black);
        vallhornMsIcons.put(89008, R.drawable.ic_vallhorn_ms_64);
        vallhornMsIcons.put(89010, R.drawable.ic_vallhorn_ms_64);
        vallhornMsIcons.put(89009, R.drawable.ic_vallhorn_paired);
        vallhornMsIcons.put(89007, R.drawable.ic_vallhorn_sensor_group_icon);

        shortcutButtonIcons.put(89001, R.drawable.ic_shortcut_button_24_grey);
        shortcutButtonIcons.put(89004, R.drawable.ic_shortcut_button_24_black);
        shortcutButtonIcons.put(89008, R.drawable.ic_shortcut_button_64_px_regular);
        shortcutButtonIcons.put(89009, R.drawable.ic_shortcut_button_paired);
        shortcutButtonIcons.put(89007, R.drawable.ic_shortcut_button_product);

        somrigShortcutIcons.put(89001, R.drawable.ic_somrig_shortcut_button_24_grey);
        somrigShortcutIcons.put(89004, R.drawable.ic_somrig_shortcut_button_24_black);
        somrigShortcutIcons.put(89008, R.drawable.ic_somrig_shortcut_button_64_regular);
        somrigShortcutIcons.put(89009, R.drawable.ic_somrig_shortcut_btn_paired);
        somrigShortcutIcons.put(89011, R.drawable.ic_somrig_one_dot);
        somrigShortcutIcons.put(89012, R.drawable.ic_somrig_two_dot);
        somrigShortcutIcons.put(89007, R.drawable.ic_somrig_button_product);


        shortcutCombinedIcons.put(89004, R.drawable.ic_shortcut_combined_24_black);

        // tretaktIcons combines the outlet-style keys 89005, 89006 and 89007 with 89009, so type
        // "45" has six distinct keys.
        tretaktIcons.put(89001, R.drawable.ic_tretakt_24_grey);
        tretaktIcons.put(89004, R.drawable.ic_tretakt_24_black);
        tretaktIcons.put(89007, R.drawable.ic_tretakt_66_px_regular);
        tretaktIcons.put(89006, R.drawable.ic_tretakt_64_black);
        tretaktIcons.put(89005, R.drawable.ic_tretakt_64_px_regular);
        tretaktIcons.put(89009, R.drawable.ic_tretakt_paired);



        // Within each form factor the ch tables repeat the same 89001 and 89004 drawables. For
        // example, the three ch bulb tables differ only at 89003.
        chBulbLedareIcons.put(89001, R.drawable.ic_ch_bulb_24_grey);
        chBulbLedareIcons.put(89004, R.drawable.ic_ch_bulb_24_black);
        chBulbLedareIcons.put(89003, R.drawable.ic_ch_bulb_24_ledare);

        chBulbCctIcons.put(89001, R.drawable.ic_ch_bulb_24_grey);
        chBulbCctIcons.put(89004, R.drawable.ic_ch_bulb_24_black);
        chBulbCctIcons.put(89003, R.drawable.ic_ch_bulb_24_cct);

        chBulbRgbIcons.put(89001, R.drawable.ic_ch_bulb_24_grey);
        chBulbRgbIcons.put(89004, R.drawable.ic_ch_bulb_24_black);
        chBulbRgbIcons.put(89003, R.drawable.ic_ch_bulb_24_rgb);

        chGu10LedareIcons.put(89001, R.drawable.ic_ch_gu10_bulb_24_grey);
        chGu10LedareIcons.put(89004, R.drawable.ic_ch_gu10_bulb_24_black);
        chGu10LedareIcons.put(89003, R.drawable.ic_ch_gu10_bulb_24_ledare);

        chGu10CctIcons.put(89001, R.drawable.ic_ch_gu10_bulb_24_grey);
        chGu10CctIcons.put(89004, R.drawable.ic_ch_gu10_bulb_24_black);
        chGu10CctIcons.put(89003, R.drawable.ic_ch_gu10_bulb_24_cct);

        chGu10RgbIcons.put(89001, R.drawable.ic_ch_gu10_bulb_24_grey);
        chGu10RgbIcons.put(89004, R.drawable.ic_ch_gu10_bulb_24_black);
        chGu10RgbIcons.put(89003, R.drawable.ic_ch_gu10_bulb_24_rgb);

        chPanelCctIcons.put(89001, R.drawable.ic_ch_panel_24_grey);
        chPanelCctIcons.put(89004, R.drawable.ic_ch_panel_24_black);
        chPanelCctIcons.put(89003, R.drawable.ic_ch_panel_24_cct);

        chPanelRgbIcons.put(89001, R.drawable.ic_ch_panel_24_grey);
        chPanelRgbIcons.put(89004, R.drawable.ic_ch_panel_24_black);
        chPanelRgbIcons.put(89003, R.drawable.ic_ch_panel_24_rgb);

        chDoorCctIcons.put(89001, R.drawable.ic_ch_door_24_grey);
        chDoorCctIcons.put(89004, R.drawable.ic_ch_door_24_black);
        chDoorCctIcons.put(89003, R.drawable.ic_ch_door_24_cct);

        chOutletIcons.put(89001, R.drawable.ic_ch_outlet_24_grey);
        chOutletIcons.put(89004, R.drawable.ic_ch_outlet_24_black);
        chOutletIcons.put(89003, R.drawable.ic_ch_outlet_24_blue);

        chDriverIcons.put(89001, R.drawable.ic_ch_driver_24_grey);
        chDriverIcons.put(89004, R.drawable.ic_ch_driver_24_black);
        chDriverIcons.put(89003, R.drawable.ic_ch_driver_24_blue);

        chUnknownBulbIcons.put(89001, R.drawable.ic_ch_unknown_bulb_24_grey);
        chUnknownBulbIcons.put(89004, R.drawable.ic_ch_unknown_bulb_24_black);
        chUnknownBulbIcons.put(89003, R.drawable.ic_ch_unknown_bulb_24_ledare);

        // Each scene number from 1 to 22 gets one entry in both tables, so the two scene lookups
        // agree on which numbers are known. Any other number, including 0, falls to the group
        // icons.
        sceneListIcons.put(1, R.drawable.ic_focus_1_list);
        sceneNormalBigIcons.put(1, R.drawable.ic_focus_1_normal_big);
        sceneListIcons.put(2, R.drawable.ic_night_list);
        sceneNormalBigIcons.put(2, R.drawable.ic_night_normal_big);
        sceneListIcons.put(3, R.drawable.ic_cleaning_1_list);
        sceneNormalBigIcons.put(3, R.drawable.ic_cleaning_1_normal_big);
        sceneListIcons.put(4, R.drawable.ic_party_list);
        sceneNormalBigIcons.put(4, R.drawable.ic_party_normal_big);
        sceneListIcons.put(5, R.drawable.ic_cooking_list);
        sceneNormalBigIcons.put(5, R.drawable.ic_cooking_normal_big);
        sceneListIcons.put(6, R.drawable.ic_drinking_list);
        sceneNormalBigIcons.put(6, R.drawable.ic_drinking_normal_big);
        sceneListIcons.put(7, R.drawable.ic_reading_list);
        sceneNormalBigIcons.put(7, R.drawable.ic_reading_normal_big);
        sceneListIcons.put(8, R.drawable.ic_weather_list);
        sceneNormalBigIcons.put(8, R.drawable.ic_weather_normal_big);
        sceneListIcons.put(9, R.drawable.ic_focus_2_list);
        sceneNormalBigIcons.put(9, R.drawable.ic_focus_2_normal_big);
        sceneListIcons.put(10, R.drawable.ic_dining_1_list);
        sceneNormalBigIcons.put(10, R.drawable.ic_dining_1_normal_big);
        sceneListIcons.put(11, R.drawable.ic_cleaning_2_list);
        sceneNormalBigIcons.put(11, R.drawable.ic_cleaning_2_normal_big);
        sceneListIcons.put(12, R.drawable.ic_tv_list);
        sceneNormalBigIcons.put(12, R.drawable.ic_tv_normal_big);
        sceneListIcons.put(13, R.drawable.ic_travel_list);
        sceneNormalBigIcons.put(13, R.drawable.ic_travel_normal_big);
        sceneListIcons.put(14, R.drawable.ic_dining_2_list);
        sceneNormalBigIcons.put(14, R.drawable.ic_dining_2_normal_big);
        sceneListIcons.put(15, R.drawable.ic_everyday_list);
        sceneNormalBigIcons.put(15, R.drawable.ic_everyday_normal_big);
        sceneListIcons.put(16, R.drawable.ic_birthday_list);
        sceneNormalBigIcons.put(16, R.drawable.ic_birthday_normal_big);
        sceneListIcons.put(17, R.drawable.ic_disco_list);
        sceneNormalBigIcons.put(17, R.drawable.ic_disco_normal_big);
        sceneListIcons.put(18, R.drawable.ic_relax_list);
        sceneNormalBigIcons.put(18, R.drawable.ic_relax_normal_big);
        sceneListIcons.put(19, R.drawable.ic_sleeping_list);
        sceneNormalBigIcons.put(19, R.drawable.ic_sleeping_normal_big);
        sceneListIcons.put(20, R.drawable.ic_movie_list);
        sceneNormalBigIcons.put(20, R.drawable.ic_movie_normal_big);
        sceneListIcons.put(21, R.drawable.ic_children_list);
        sceneNormalBigIcons.put(21, R.drawable.ic_children_normal_big);
        sceneListIcons.put(22, R.drawable.ic_breaktime_list);
        sceneNormalBigIcons.put(22, R.drawable.ic_breaktime_normal_big);
    }

	/**
	 * The Drawable for getDrawableResId(imageType, deviceTypeString). Because that method never
	 * returns 0, getDrawableCompat always receives a real resource id; what it returns otherwise
	 * is up to LightingUtils.
	 */
	public static Drawable getDrawable(int imageType, Context context, String deviceTypeString) {
		return LightingUtils.getDrawableCompat(context,getDrawableResId(imageType, deviceTypeString));
	}

    // Accessories of type 4 use the channel icon set.
    public static Drawable getAccessoryDrawable(Context context, HSAccessory accessory, int colorState){
        // The type string is derived before the null test below, and the same string feeds
        // whichever of the two paths is taken.
        String deviceTypeString = AccessoryUtils.getAccessoryType(accessory);

        // The null test comes first and short-circuits, so getType is never called on a null
        // accessory, and a null accessory takes the plain path rather than the channel one.
        if (accessory == null || accessory.getType() != 4) {
            return getDrawable(colorState, context, deviceTypeString);
        }else {
            return getChannelDrawable(colorState, context, deviceTypeString);
        }
    }

    /**
     * Maps a type string to a name string resource through a chain of equalsIgnoreCase tests,
     * where the first match wins. deviceTypeString must not be null, since the first call on it
     * would throw NullPointerException. Several strings share a name: "21", "42" and "46" all give
     * on_off_switch_dimmer_. Strings that getDrawableResId handles but this chain does not, such
     * as "0", "14", "40" or "15011", reach the final return.
     */
    public static int getTypeNameResId(String deviceTypeString) {
        if (deviceTypeString.equalsIgnoreCase("6") || deviceTypeString.equalsIgnoreCase("37")) {
            return R.string.remote_control;
        }else if (deviceTypeString.equalsIgnoreCase("7") || deviceTypeString.equalsIgnoreCase("44")) {
            return R.string.motion_sensor;
        }else if (deviceTypeString.equalsIgnoreCase("8")) {
            return R.string.wireless_dimmer;
        }else if (deviceTypeString.equalsIgnoreCase("21") || deviceTypeString.equalsIgnoreCase("42") || deviceTypeString.equalsIgnoreCase("46")) {
            return R.string.on_off_switch_dimmer_;
        }else if (deviceTypeString.equalsIgnoreCase("18")) {
            return R.string.bulb;
        }else if (deviceTypeString.equalsIgnoreCase("19")) {
            return R.string.panel;
        }else if (deviceTypeString.equalsIgnoreCase("20")) {
            return R.string.door;
        }else if (deviceTypeString.equalsIgnoreCase("10") || deviceTypeString.equalsIgnoreCase("36")) {
            return R.string.driver;
        }else if (deviceTypeString.equalsIgnoreCase("22") || deviceTypeString.equalsIgnoreCase("35") || deviceTypeString.equalsIgnoreCase("45")) {
            return R.string.outlet;
        }else if (deviceTypeString.equalsIgnoreCase("23")) {
            return R.string.open_close_remote;
        }else if (deviceTypeString.equalsIgnoreCase("25")) {
            return R.string.signal_repeater;
        }else if (deviceTypeString.equalsIgnoreCase("24")) {
            return R.string.blind;
        }else if (deviceTypeString.equalsIgnoreCase("26")) {
            return R.string.recessed_spotlight;
        }else if (deviceTypeString.equalsIgnoreCase("27")) {
            return R.string.sound_remote_;
        }else if (deviceTypeString.equalsIgnoreCase("28") || deviceTypeString.equalsIgnoreCase("29")) {
            return R.string.ceiling_wall_lamp;
        }else if (deviceTypeString.equalsIgnoreCase("31") || deviceTypeString.equalsIgnoreCase("43")) {
            return R.string.shortcut_button_;
        }else if (deviceTypeString.equalsIgnoreCase("32")) {
            return R.string.ceiling_lamp;
        }else if (deviceTypeString.equalsIgnoreCase("39")) {
            return R.string.light;
        }



        // 0 is not a real resource id, so a caller must check for it. Passing it to
        // Resources.getString would throw NotFoundException.
        return 0;
    }

	/**
	 * Picks a table by switching on the type string, then returns valueOrDefault of that table at
	 * colorState, with a per-type default. For example, (89003, "18") finds ic_bulb_24_rgb in
	 * rgbBulbIcons, while (89005, "18") finds no such key and returns the default, the same
	 * drawable. Several strings share a table: "0" and "18", "4" and "19", "3" and "28", "5" and
	 * "20", "42" and "46".
	 */
	@SuppressWarnings("SwitchStatementWithoutDefaultBranch")
	public static int getDrawableResId(int colorState, String deviceTypeString) {
		// A switch on a null String throws NullPointerException, so null skips the switch and goes
		// straight to the final fallback.
		if (deviceTypeString != null) {
            // String switch cases match with String.equals, so matching is exact: " 18" or "018"
            // match no case and reach the fallback. For digit strings this gives the same result
            // as the equalsIgnoreCase chains in the other methods.
            switch (deviceTypeString) {
                case "0":
                case "18": {
					return valueOrDefault(rgbBulbIcons, colorState, R.drawable.ic_bulb_24_rgb);
				}
                case "1":
                {
					return valueOrDefault(cctBulbIcons, colorState, R.drawable.ic_bulb_24_cct);
				}
				case "2":{
                    return valueOrDefault(ledareBulbIcons, colorState, R.drawable.ic_bulb_24_ledare);
                }
                case "4":
                case "19": {
					return valueOrDefault(rgbPanelIcons, colorState, R.drawable.ic_panel_24_rgb);
				}
                case "3":
                case "28": {
					return valueOrDefault(cctPanelIcons, colorState, R.drawable.ic_panel_24_cct);
				}
				case "29": {
					return valueOrDefault(gunnarpRoundIcons, colorState, R.drawable.ic_gunnarp_round_24_cct);
				}
				case "9": {
                    return valueOrDefault(gu10CctIcons, colorState, R.drawable.ic_gu10_bulb_24_cct);
                }
				case "32": {
					return valueOrDefault(osvallaIcons, colorState, R.drawable.ic_osvalla_24_cct);
				}
				case "5":
				case "20": {
					return valueOrDefault(doorIcons, colorState, R.drawable.ic_door_24_cct);
				}
                case "13": {
                    return valueOrDefault(gu10LedareIcons, colorState, R.drawable.ic_gu10_bulb_24_ledare);
                }
                case "30": {
                    return valueOrDefault(gu10RgbIcons, colorState, R.drawable.ic_gu10_bulb_24_rgb);
                }
                // With keys driverIcons lacks, such as 89003 or 89008, type "10" shows this
                // default, which appears in no table.
                case "10": {
					return valueOrDefault(driverIcons, colorState, R.drawable.ic_ansluta_single_neutral);
				}
                case "14": {
					return valueOrDefault(unknownBulbIcons, colorState, R.drawable.ic_unknown_bulb_24_black);
				}
				case "6": {
					return valueOrDefault(switchIcons, colorState, R.drawable.ic_switch_24_black);
				}
				case "16": {
                    return valueOrDefault(rdPartyInputIcons, colorState, R.drawable.ic_3_rdparty_input_device_neutral);
                }
                case "12": {
                    return valueOrDefault(rdPartyUnknownIcons, colorState, R.drawable.ic_3_rdparty_unknown_neutral);
                }
                case "21": {
                    return valueOrDefault(onOffButtonIcons, colorState, R.drawable.ic_on_off_button_24_black);
                }
                case "42":
                case "46": {
                    return valueOrDefault(rodretDimmerIcons, colorState, R.drawable.rodret_dimmer_icon_24_black);
                }
                case "7": {
                    return valueOrDefault(sensorIcons, colorState, R.drawable.ic_sensor_24_black);
                }
                case "8": {
                    return valueOrDefault(dimmerIcons, colorState, R.drawable.ic_dimmer_24_black);
                }
               // The gateway type has no name in getTypeNameResId, which returns 0 for "15011".
               case "15011": {
                    return valueOrDefault(gatewayIcons, colorState, R.drawable.ic_gateway_24_black);
                }
                case "22": {
                    return valueOrDefault(outletIcons, colorState, R.drawable.ic_outlet_24_black);
                }
                case "24": {
                    return valueOrDefault(blindIcons, colorState, R.drawable.ic_blind_24_black);
                }
                case "23": {
                    return valueOrDefault(openCloseRemoteIcons, colorState, R.drawable.ic_open_close_remote_24_black);
                }
                case "25": {
                    return valueOrDefault(signalRepeaterIcons, colorState, R.drawable.ic_signal_repeater_24_black);
                }
                case "26": {
                    return valueOrDefault(leptiterIcons, colorState, R.drawable.ic_leptiter_24_ledare);
                }
                case "27": {
                    return valueOrDefault(soundRemoteIcons, colorState, R.drawable.ic_sound_remote_24_black);
                }

                case "31":
                {
                    return valueOrDefault(shortcutButtonIcons, colorState, R.drawable.ic_shortcut_button_24_black);
                }
                case "34":{
                    return valueOrDefault(starkvindTabletopIcons, colorState, R.drawable.ic_stv_tt_24_black);
                }
                case "35":{
                    return valueOrDefault(askvaderIcons, colorState, R.drawable.ic_askvader_24_black);
                }
                case "37":{
                    return valueOrDefault(strRemoteIcons, colorState, R.drawable.ic_str_remote_24_black);
                }
                case "36":{
                    return valueOrDefault(silverglansIcons, colorState, R.drawable.ic_silverglans_24_black);
                }
                case "38":{
                    return valueOrDefault(starkvindStandaloneIcons, colorState, R.drawable.ic_stv_sa_24_black);
                }
                // Type "39" uses bulb64Icons, which holds only 89005; with its matching default,
                // every key gives the same drawable.
                case "39":{
                    return valueOrDefault(bulb64Icons, colorState, R.drawable.ic_bulb_icon_64_black);
                }

                // getTypeNameResId has no branch for "40", so this type gets an icon but a name id
                // of 0.
                case "40":{
                    return valueOrDefault(soundRemoteGenIcons, colorState, R.drawable.ic_icon_sound_remote_gen_2);
                }
                case "43":{
                    return valueOrDefault(somrigShortcutIcons, colorState, R.drawable.ic_somrig_shortcut_button_24_black);
                }
                case "45":{
                    return valueOrDefault(tretaktIcons, colorState, R.drawable.ic_tretakt_24_black);
                }
                case "44":{
                    return valueOrDefault(vallhornMsIcons, colorState, R.drawable.ic_vallhorn_ms_24_black);
                }


			}
		}
		// This is reached for null or for any unlisted string, such as "11" or "41". It is the
		// same id that "0" and "18" return for 89003 or a missing key, but (89001, "41") gives
		// this id while (89001, "18") gives the grey bulb.
		return R.drawable.ic_bulb_24_rgb;
	}

    /**
     * Same scheme as getDrawableResId but with the ch tables and an equalsIgnoreCase chain, where
     * the first match wins. Each branch inlines the valueOrDefault test. For example, (89006, "2")
     * finds no key in chBulbLedareIcons and returns ic_ch_bulb_24_ledare, and (89006, "22")
     * returns ic_ch_outlet_24_black, the same id as its 89004 entry.
     */
    public static int getChannelDrawableResId(int colorState, String deviceTypeString) {
        if (deviceTypeString != null) {
            if (deviceTypeString.equalsIgnoreCase("2")) {
                return chBulbLedareIcons.get(colorState) == 0 ? R.drawable.ic_ch_bulb_24_ledare : chBulbLedareIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("1")) {
                return chBulbCctIcons.get(colorState) == 0 ? R.drawable.ic_ch_bulb_24_cct : chBulbCctIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("0")) {
                return chBulbRgbIcons.get(colorState) == 0 ? R.drawable.ic_ch_bulb_24_rgb : chBulbRgbIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("13")) {
                return chGu10LedareIcons.get(colorState) == 0 ? R.drawable.ic_ch_gu10_bulb_24_ledare : chGu10LedareIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("9")) {
                return chGu10CctIcons.get(colorState) == 0 ? R.drawable.ic_ch_gu10_bulb_24_cct : chGu10CctIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("30")) {
                return chGu10RgbIcons.get(colorState) == 0 ? R.drawable.ic_ch_gu10_bulb_24_rgb : chGu10RgbIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("3")) {
                return chPanelCctIcons.get(colorState) == 0 ? R.drawable.ic_ch_panel_24_cct : chPanelCctIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("4")) {
                return chPanelRgbIcons.get(colorState) == 0 ? R.drawable.ic_ch_panel_24_rgb : chPanelRgbIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("5")) {
                return chDoorCctIcons.get(colorState) == 0 ? R.drawable.ic_ch_door_24_cct : chDoorCctIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("22")) {
                return chOutletIcons.get(colorState) == 0 ? R.drawable.ic_ch_outlet_24_black : chOutletIcons.get(colorState);
            }else if (deviceTypeString.equalsIgnoreCase("10")) {
                return chDriverIcons.get(colorState) == 0 ? R.drawable.ic_ch_driver_24_black : chDriverIcons.get(colorState);
            }else if (AccessoryUtils.isPairingModel(deviceTypeString)) {
                return chUnknownBulbIcons.get(colorState) == 0 ? R.drawable.ic_ch_unknown_bulb_24_black : chUnknownBulbIcons.get(colorState);
            }
        }
        // This covers null and unmatched strings, and is the same id that type "1" returns for a
        // missing key.
        return R.drawable.ic_ch_bulb_24_cct;
    }

    /**
     * Wraps getChannelDrawableResId, which never returns 0, so getDrawableCompat always receives a
     * real id.
     */
    public static Drawable getChannelDrawable(int colorState, Context context, String deviceTypeString){

        return LightingUtils.getDrawableCompat(context, (getChannelDrawableResId(colorState, deviceTypeString)));
    }

    /**
     * Tests the type against the AccessoryUtils predicates in order, and the first one that
     * accepts picks the table. A type accepted by two predicates gets the earlier table, so
     * reordering the branches changes results. For example, with key 89001, a type isGroupModel
     * accepts gets ic_outlets_combined_24_grey, while a type only isSpeakerKind accepts gets
     * ic_drivers_combined_24_black, because driversCombinedIcons holds only 89004.
     */
    public static int getCombinedDrawableResId(int colorState, String type){
        if (type != null) {
            if (AccessoryUtils.isGroupModel(type)) {
                return outletsCombinedIcons.get(colorState) == 0 ? R.drawable.ic_outlets_combined_24_black : outletsCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isSpeakerKind(type)) {
                return driversCombinedIcons.get(colorState) == 0 ? R.drawable.ic_drivers_combined_24_black : driversCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isBlindRemoteModel(type)) {
                return remotesCombinedIcons.get(colorState) == 0 ? R.drawable.ic_remotes_combined_24_black : remotesCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isOnOffSwitchModel(type)) {
                return dimmerCombinedIcons.get(colorState) == 0 ? R.drawable.ic_dimmer_combined_24_black : dimmerCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isStarkvindModel(type)) {
                return stvCombinedIcons.get(colorState) == 0 ? R.drawable.ic_stv_combined_24_black : stvCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isDimmerModel(type)) {
                return soundRemoteCombinedIcons.get(colorState) == 0 ? R.drawable.ic_sound_remote_combined_icon : soundRemoteCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isAlternateInputModel(type)) {
                return shortcutCombinedIcons.get(colorState) == 0 ? R.drawable.ic_shortcut_combined_24_black : shortcutCombinedIcons.get(colorState);
            }else if (AccessoryUtils.isDriverModel(type)) {
                return sensorCombinedIcons.get(colorState) == 0 ? R.drawable.ic_sensor_combined_icon : sensorCombinedIcons.get(colorState);
            }
        }
        // Null or a type no predicate accepts gets the same id as the channel lookup's fallback.
        return R.drawable.ic_ch_bulb_24_cct;
    }
	/**
	 * index is a key, not a position, because SparseIntArray.get looks entries up by key. The
	 * default is returned when the key is absent or stores 0. For example,
	 * valueOrDefault(driverIcons, 89003, d) returns d, and valueOrDefault(driverIcons, 89004, d)
	 * returns ic_driver_24_black.
	 */
	public static int valueOrDefault(SparseIntArray sparseInt, int index, int defaultInt) {
		// Each get does its own binary search. Both see the same value here because nothing writes
		// to the table between them.
		return sparseInt.get(index) == 0 ? defaultInt : sparseInt.get(index);
	}

    /**
     * The int ternary is boxed into the Integer result, so this never returns null. For example, 5
     * gives ic_cooking_normal_big, and 0 or 23 gives group_normal_big.
     */
    public static Integer getSceneNormalBigIcon(int type) {
        return sceneNormalBigIcons.get(type) == 0 ? R.drawable.group_normal_big : sceneNormalBigIcons.get(type);
    }

    /**
     * This works the same way as the big-icon lookup: 12 gives ic_tv_list, and any number outside
     * 1 to 22 gives group_list.
     */
    public static Integer getSceneListIcon(int type) {
        return sceneListIcons.get(type) == 0 ? R.drawable.group_list : sceneListIcons.get(type);
    }

    // The lookups under the names the lists call.
    public static int getIcon(int colorState, String deviceTypeString) {
        // Same arguments, same order and same result as getDrawableResId, including its fallback
        // for null or unlisted types.
        return getDrawableResId(colorState, deviceTypeString);
    }

    /**
     * Delegates with unchanged argument order, so it follows the same type-4 and null rules as
     * getAccessoryDrawable.
     */
    public static Drawable getAccessoryIcon(Context context, HSAccessory accessory, int colorState) {
        return getAccessoryDrawable(context, accessory, colorState);
    }

    /** A scene's icon: the big one on a tablet, the list one on a phone. */
    public static int tabletSceneIcon(int type) {
        // The int return type unboxes the Integer. getSceneNormalBigIcon never returns null, so
        // the unboxing cannot throw.
        return getSceneNormalBigIcon(type);
    }

    /**
     * Unboxes getSceneListIcon's Integer in the same way, with the same fallback to group_list for
     * unknown numbers.
     */
    public static int phoneSceneIcon(int type) {
        return getSceneListIcon(type);
    }
}
