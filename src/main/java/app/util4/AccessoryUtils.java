package app.util4;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Classifies accessories by their device-type code, the string that the icon, name and list code
 * switch on ("1" white-spectrum bulb, "22" outlet, "24" blind, "27" sound remote ...). The code is
 * read from the model number the gateway reports for the accessory (its family name and the
 * qualifiers after it), and from the accessory's IPSO type where the model number is not known.
 */
public final class AccessoryUtils {

    /**
     * A timer's speaker row shows the end's play or pause choice: label, music and toggle pictures,
     * and the music details with their divider (the single-section row, or the off copy of the
     * two-section row).
     */
    public static void bindIconAndText(Object holder, int text, int musicIcon, int toggleIcon, int detailVisibility) {
        if (holder instanceof app.listener.SpeakerView) {
            ((app.listener.SpeakerView) holder).setToggleState(text, musicIcon, toggleIcon, detailVisibility, detailVisibility);
        } else {
            ((app.listener.LightListener) holder).onColorChanged(text, musicIcon, toggleIcon, detailVisibility, detailVisibility);
        }
    }

    // Colour lights, white-spectrum lights and white-only lights.
    private static final List<String> RGB_LIGHTS = Arrays.asList("0", "4", "18", "19", "30");
    private static final List<String> CCT_LIGHTS = Arrays.asList("1", "3", "5", "9", "20", "28", "29", "32", "36");
    private static final List<String> WHITE_LIGHTS = Arrays.asList("2", "13", "14", "26", "39");
    private static final List<String> OUTLETS = Arrays.asList("22", "35", "45");
    private static final List<String> REMOTE_CONTROLS = Arrays.asList("6", "37");
    private static final List<String> ON_OFF_SWITCHES = Arrays.asList("21", "42", "46");
    private static final List<String> MOTION_SENSORS = Arrays.asList("7", "17", "44");
    private static final List<String> SOUND_REMOTES = Arrays.asList("27", "40");
    private static final List<String> SHORTCUT_BUTTONS = Arrays.asList("31", "43");
    private static final List<String> AIR_PURIFIERS = Arrays.asList("34", "38");
    private static final List<String> INPUT_DEVICES = Arrays.asList("6", "7", "8", "16", "17", "21", "23", "27", "31", "37", "40", "42", "43", "44", "46");

    /**
     * The device-type code of an accessory, "" for null. The model number is matched ignoring case;
     * an unknown model falls back on the IPSO type: a light gives "14" (unknown bulb), a remote
     * "16" (other input device), anything else "12".
     */
    public static String getAccessoryType(HSAccessory accessory) {
        if (accessory == null) {
            return "";
        }
        String model = accessory.getDevice().getModelNumber();
        String type = model == null ? null : getModelType(model.toLowerCase(Locale.ROOT));
        if (type != null) {
            return type;
        }
        if (accessory.getType() == 2) {
            return "14";
        }
        return accessory.getType() == 0 ? "16" : "12";
    }

    public static String getModelType(String model) {
        boolean color = model.contains(" cws") || model.contains("rgb");
        boolean spectrum = model.contains(" ws");
        if (model.contains("gu10")) {
            return color ? "30" : spectrum ? "9" : "13";
        }
        if (model.contains("bulb")) {
            return color ? "0" : spectrum ? "1" : "2";
        }
        if (model.contains("panel")) {
            return color ? "4" : "3";
        }
        String[][] families = {
                {"door", "5"}, {"leptiter", "26"}, {"recessed spotlight", "26"}, {"gunnarp", "29"},
                {"osvalla", "32"}, {"silverglans", "36"}, {"driver", "10"}, {"control outlet", "35"},
                {"tretakt", "45"}, {"outlet", "22"}, {"open/close remote", "23"}, {"blind", "24"},
                {"remote control", "6"}, {"styrbar", "37"}, {"on/off switch", "21"}, {"rodret", "42"},
                {"wireless dimmer", "8"}, {"vallhorn", "44"}, {"motion sensor", "7"},
                {"signal repeater", "25"}, {"sound remote gen2", "40"}, {"sound remote", "27"},
                {"somrig", "43"}, {"shortcut button", "31"}, {"starkvind table", "34"},
                {"starkvind", "38"}, {"gateway", "15011"}};
        for (String[] family : families) {
            if (model.contains(family[0])) {
                return family[1];
            }
        }
        return null;
    }

    public static String getDeviceType(HSAccessory accessory) {
        return getAccessoryType(accessory);
    }

    public static String getDeviceTypeId(HSAccessory accessory) {
        return getAccessoryType(accessory);
    }

    /**
     * The family part of a model number ("TRADFRI bulb E27 WS opal" gives "TRADFRI bulb"): the
     * first two words, or the whole model when it has fewer.
     */
    public static String getModelName(String model) {
        if (model == null) {
            return null;
        }
        String[] words = model.trim().split("\\s+");
        return words.length < 2 ? model.trim() : words[0] + " " + words[1];
    }

    /** The accessories picked on the pairing screens, carried to the next screen. */
    public static final ArrayList selectedAccessories = new ArrayList<>();

    // Predicates on device-type codes.

    public static boolean isGroupModel(String type) {
        return OUTLETS.contains(type);
    }

    public static boolean isControlModel(String type) {
        return OUTLETS.contains(type);
    }

    public static boolean isSpeakerKind(String type) {
        return "10".equals(type);
    }

    public static boolean isBlindRemoteModel(String type) {
        return REMOTE_CONTROLS.contains(type);
    }

    public static boolean isOnOffSwitchModel(String type) {
        return REMOTE_CONTROLS.contains(type);
    }

    public static boolean isType21Model(String type) {
        return ON_OFF_SWITCHES.contains(type);
    }

    public static boolean isType7Model(String type) {
        return MOTION_SENSORS.contains(type);
    }

    public static boolean isMotionModel(String type) {
        return MOTION_SENSORS.contains(type);
    }

    public static boolean isDriverModel(String type) {
        return MOTION_SENSORS.contains(type);
    }

    public static boolean isDimmerModel(String type) {
        return SOUND_REMOTES.contains(type);
    }

    public static boolean isAlternateInputModel(String type) {
        return SHORTCUT_BUTTONS.contains(type);
    }

    public static boolean isStarkvindModel(String type) {
        return AIR_PURIFIERS.contains(type);
    }

    /** Any light: colour, white-spectrum or white only. */
    public static boolean isSupportedModel(String type) {
        return RGB_LIGHTS.contains(type) || CCT_LIGHTS.contains(type) || WHITE_LIGHTS.contains(type);
    }

    /** White-spectrum lights (colour temperature, no colour). */
    public static boolean isLightModel(String type) {
        return CCT_LIGHTS.contains(type);
    }

    /** Colour lights. */
    public static boolean isHubModel(String type) {
        return RGB_LIGHTS.contains(type);
    }

    /** White-only lights (brightness only). */
    public static boolean isSpeakerModel(String type) {
        return WHITE_LIGHTS.contains(type);
    }

    /** Other makers' devices, whose kind the app does not know. */
    public static boolean isPairingModel(String type) {
        return "12".equals(type) || "16".equals(type);
    }

    public static boolean isInputModel(String type) {
        return INPUT_DEVICES.contains(type);
    }

    /** Devices that something else controls: lights, outlets, blinds, drivers, air purifiers. */
    public static boolean isKnownModel(String type) {
        return isSupportedModel(type) || OUTLETS.contains(type) || "24".equals(type) || "10".equals(type) || AIR_PURIFIERS.contains(type);
    }

    // Predicates on accessories.

    public static boolean isModel31Accessory(HSAccessory accessory) {
        return "31".equals(getAccessoryType(accessory));
    }

    public static boolean isModel40Accessory(HSAccessory accessory) {
        return "40".equals(getAccessoryType(accessory));
    }

    public static boolean isModel43Accessory(HSAccessory accessory) {
        return "43".equals(getAccessoryType(accessory));
    }

    public static boolean isSomrigModel(HSAccessory accessory) {
        return isModel43Accessory(accessory);
    }

    // The help page a failed scene assignment offers: the second-generation sound remote's, or the
    // shortcut button's (SOMRIG).
    public static boolean usesReloadHelp(HSAccessory accessory) {
        return accessory != null && isModel40Accessory(accessory);
    }

    public static boolean usesCancelHelp(HSAccessory accessory) {
        return accessory != null && isSomrigModel(accessory);
    }

    public static boolean isShortcutButton(HSAccessory accessory) {
        return isModel31Accessory(accessory);
    }

    public static boolean isShortcutButtonV2(HSAccessory accessory) {
        return isModel43Accessory(accessory);
    }

    public static boolean isSoundRemote(HSAccessory accessory) {
        return SOUND_REMOTES.contains(getAccessoryType(accessory));
    }

    public static boolean isButtonController(HSAccessory accessory) {
        return REMOTE_CONTROLS.contains(getAccessoryType(accessory)) || ON_OFF_SWITCHES.contains(getAccessoryType(accessory));
    }

    /** Plain and control outlets. */
    public static boolean isOutlet(HSAccessory accessory) {
        return OUTLETS.contains(getAccessoryType(accessory));
    }

    public static boolean isRemoteControl(HSAccessory accessory) {
        return REMOTE_CONTROLS.contains(getAccessoryType(accessory));
    }

    public static boolean isDimmerAccessory(HSAccessory accessory) {
        return "8".equals(getAccessoryType(accessory));
    }

    public static boolean isAlternateSwitch(HSAccessory accessory) {
        return ON_OFF_SWITCHES.contains(getAccessoryType(accessory));
    }

    public static boolean isInputDevice(HSAccessory accessory) {
        return INPUT_DEVICES.contains(getAccessoryType(accessory));
    }

    public static boolean isControlAccessory(HSAccessory accessory) {
        return isInputDevice(accessory);
    }

    public static boolean isKnownAccessory(HSAccessory accessory) {
        return isKnownModel(getAccessoryType(accessory));
    }

    public static boolean isBlindAccessory(HSAccessory accessory) {
        return "24".equals(getAccessoryType(accessory));
    }

    public static boolean isBlind(HSAccessory accessory) {
        return isBlindAccessory(accessory);
    }

    public static boolean isStarkvindAccessory(HSAccessory accessory) {
        return AIR_PURIFIERS.contains(getAccessoryType(accessory));
    }

    public static boolean isAirPurifier(HSAccessory accessory) {
        return isStarkvindAccessory(accessory);
    }

    /** A light. */
    public static boolean isSupportedAccessory(HSAccessory accessory) {
        return isSupportedModel(getAccessoryType(accessory));
    }

    /** A light or an outlet. */
    public static boolean isSupportedOrSpeaker(HSAccessory accessory) {
        return isSupportedAccessory(accessory) || OUTLETS.contains(getAccessoryType(accessory));
    }

    /** A driver, which powers lights the app does not see. */
    public static boolean isCompatibleAccessory(HSAccessory accessory) {
        return "10".equals(getAccessoryType(accessory));
    }

    /**
     * A light fitting made of several lamps, which the gateway reports with a chandelier group, or
     * an outlet (its plug list): both are switched with a plug list, not dimmed as a light.
     */
    public static boolean isValneRia(HSAccessory accessory) {
        return accessory != null && (accessory.getChandelierGroup() != null
                || accessory.getPlugList() != null && !accessory.getPlugList().isEmpty());
    }

    /** Colour lights. */
    public static boolean isHubAccessory(HSAccessory accessory) {
        return isHubModel(getAccessoryType(accessory));
    }

    /** White-spectrum lights. */
    public static boolean isCctAccessory(HSAccessory accessory) {
        return isLightModel(getAccessoryType(accessory));
    }

    /** White-spectrum lights, whose colour the gateway reports by firmware version. */
    public static boolean isLegacyColorAccessory(HSAccessory accessory) {
        return isCctAccessory(accessory);
    }

    public static boolean needsVersionedColor(HSAccessory accessory) {
        return isCctAccessory(accessory);
    }

    /** Outlets and drivers switch but do not dim. */
    public static boolean isNonDimmable(HSAccessory accessory) {
        return OUTLETS.contains(getAccessoryType(accessory)) || "10".equals(getAccessoryType(accessory));
    }

    // Lists of accessories.

    /** True when the list is not empty and every accessory has one of the given types. */
    public static boolean allAccessoriesMatch(String[] types, List accessories) {
        if (accessories == null || accessories.isEmpty()) {
            return false;
        }
        for (Object accessory : accessories) {
            if (!Arrays.asList(types).contains(getAccessoryType((HSAccessory) accessory))) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsAccessoryType(String type, List accessories) {
        return containsAnyAccessoryType(new String[]{type}, accessories);
    }

    public static boolean containsAnyAccessoryType(String[] types, List accessories) {
        if (accessories != null) {
            for (Object accessory : accessories) {
                if (Arrays.asList(types).contains(getAccessoryType((HSAccessory) accessory))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the list is not empty and all of it are plain outlets ("22", for true) or all are
     * control outlets ("35", for false).
     */
    public static boolean allMatch(List accessories, boolean plainOutlets) {
        return allAccessoriesMatch(new String[]{plainOutlets ? "22" : "35"}, accessories);
    }

    /** Stops a request for a security mode that the CoAP client does not have. */
    public static void fail() {
        throw new UnsupportedOperationException("Unsupported gateway security mode");
    }

    /** Stops a gateway task for a guard code that no task handles. */
    public static void unusedCollectionsStub() {
        throw new UnsupportedOperationException("Unsupported gateway task");
    }
}
