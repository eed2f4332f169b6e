package app.state2;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import app.action.ActionUtils;

import app.checks.StringChecks;

import app.strings.StringConcat;

import app.util4.AccessoryUtils;

import java.util.TreeMap;

/**
 * Resolves and localizes device and group names.
 */
public abstract class DeviceNameResolver {

  // Model names and their translation string resources.
  public static final ComparatorTreeMap MODEL_NAME_RES_IDS;

  static {
    // Case-insensitive keys, so a model name matches in any letter case.
    MODEL_NAME_RES_IDS = new ComparatorTreeMap(String.CASE_INSENSITIVE_ORDER);
    MODEL_NAME_RES_IDS.put("TRADFRI bulb", R.string.bulb);
    MODEL_NAME_RES_IDS.put("TRADFRI panel", R.string.panel);
    MODEL_NAME_RES_IDS.put("TRADFRI door", R.string.door);
    MODEL_NAME_RES_IDS.put("TRADFRI leptiter", R.string.recessed_spotlight);
    MODEL_NAME_RES_IDS.put("TRADFRI Recessed Spotlight", R.string.recessed_spotlight);
    MODEL_NAME_RES_IDS.put("TRADFRI outlet", R.string.outlet);
    MODEL_NAME_RES_IDS.put("TRADFRI driver", R.string.driver);
    MODEL_NAME_RES_IDS.put("TRADFRI blind", R.string.blind);
    MODEL_NAME_RES_IDS.put("TRADFRI sound remote", R.string.sound_remote_);
    MODEL_NAME_RES_IDS.put("TRADFRI gunnarp", R.string.ceiling_wall_lamp);
    MODEL_NAME_RES_IDS.put("TRADFRI osvalla", R.string.ceiling_lamp);
    MODEL_NAME_RES_IDS.put("TRADFRI starkvind", R.string.apr);
    MODEL_NAME_RES_IDS.put("TRADFRI remote control", R.string.remote_control);
    MODEL_NAME_RES_IDS.put("TRADFRI on/off switch", R.string.on_off_switch_dimmer_);
    MODEL_NAME_RES_IDS.put("TRADFRI SHORTCUT Button", R.string.shortcut_button_);
    MODEL_NAME_RES_IDS.put("TRADFRI open/close remote", R.string.open_close_remote);
    MODEL_NAME_RES_IDS.put("TRADFRI signal repeater", R.string.signal_repeater);
    MODEL_NAME_RES_IDS.put("TRADFRI wireless dimmer", R.string.wireless_dimmer);
    MODEL_NAME_RES_IDS.put("TRADFRI motion sensor", R.string.motion_sensor);
  }

  /**
   * Resolve and localize the given accessory device name. If the name is given, and is the same as
   * the known static model names replace with this translation.
   *
   * @param accessory The accessory object ({@link HSAccessory}) to get name from.
   * @return Returned the computed name.
   */
  public static String getAccessoryDisplayName(Context context, HSAccessory accessory) {
    String name = "";

    // A null accessory gives an empty name. A non-null accessory must return a device.
    if (accessory != null) {
      String accessoryName = accessory.getName();
      String modelNumber = accessory.getDevice().getModelNumber();
      name = getDisplayName(context, accessoryName, modelNumber);
    }

    return name;
  }

  /** The displayed name of an accessory from its name and model number: getDisplayName. */
  public static String getAccessoryDisplayName(Context context, String accessoryName, String accessoryModel) {
    return getDisplayName(context, accessoryName, accessoryModel);
  }

  /** The displayed name of an accessory looked up as a device (the blind length dialog). */
  public static String getAccessoryDisplayName(Context context, com.selravik.tradfri.lighting.ipso.IPSODevice device) {
    return getAccessoryDisplayName(context, (HSAccessory) device);
  }

  /** The displayed name of the gateway's group with this id. */
  public static String getGroupName(app.gateway.BaseGatewayActivity host, String groupId) {
    return getGroupDisplayName(host, host.getGatewayManager().getGroupById(groupId));
  }

  /**
   * Resolve and localize the given device display name.
   *
   * @param context         the Context, perhaps the running Activity instance.
   * @param accessoryName   the accessory name.
   * @param accessoryModel  the accessory model.
   * @return the displayed name.
   */
  public static String getDisplayName(Context context, String accessoryName,
      String accessoryModel) {
    // With a non-empty accessoryName, accessoryModel must not be null, because contains is called
    // with it.
    String name = null;

    if (TextUtils.isEmpty(accessoryName)) {
      // If there is no accessory name, return the computed model name.
      if (TextUtils.isEmpty(accessoryModel)) {
        // If there is no accessory model, return Unknown device.
        name = context.getResources().getString(R.string.unknown_device);
      } else {
        // The model is first reduced by AccessoryUtils.getModelName, then looked up in
        // MODEL_NAME_RES_IDS.
        name = getTranslatedModelName(context, AccessoryUtils.getModelName(accessoryModel));
      }
    } else if (accessoryName.contains(accessoryModel)) {
      // The name contains the model number: translate the model type.
      if (ActionUtils.modelTypeMap == null) {
        // If no shared map exists yet, an empty one is installed, so every lookup below misses and
        // the model text is kept.
        ActionUtils.modelTypeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      }
      // A missing entry becomes "" and falls to the default case, which keeps accessoryModel
      // unchanged.
      String modelType = (String) ActionUtils.modelTypeMap.get(accessoryModel);
      if (modelType == null) {
        modelType = "";
      }
      String translatedName;
      switch (modelType) {
        case "TRADFRI group":
          translatedName = context.getString(R.string.group);
          break;
        case "TRADFRI gateway":
          translatedName = context.getString(R.string.gateway);
          break;
        case "0":
        case "30":
          translatedName = context.getString(R.string.color_white_spectrum_bulb);
          break;
        case "1":
        case "9":
          translatedName = context.getString(R.string.white_spectrum_bulb);
          break;
        case "2":
        case "13":
          translatedName = context.getString(R.string.warm_white_bulb);
          break;
        case "3":
          translatedName = context.getString(R.string.white_spectrum_panel);
          break;
        case "4":
          translatedName = context.getString(R.string.color_white_spectrum_panel);
          break;
        case "5":
          translatedName = context.getString(R.string.white_spectrum_door);
          break;
        case "6":
        case "37":
          translatedName = context.getString(R.string.remote_control);
          break;
        case "7":
        case "44":
          translatedName = context.getString(R.string.motion_sensor);
          break;
        case "8":
          translatedName = context.getString(R.string.wireless_dimmer);
          break;
        case "10":
        case "36":
          translatedName = context.getString(R.string.driver);
          break;
        case "21":
        case "42":
        case "46":
          translatedName = context.getString(R.string.on_off_switch_dimmer_);
          break;
        case "22":
        case "35":
        case "45":
          translatedName = context.getString(R.string.outlet);
          break;
        case "23":
          translatedName = context.getString(R.string.open_close_remote);
          break;
        case "24":
          translatedName = context.getString(R.string.blind);
          break;
        case "25":
          translatedName = context.getString(R.string.signal_repeater);
          break;
        case "26":
          translatedName = context.getString(R.string.recessed_spotlight);
          break;
        case "27":
        case "40":
          translatedName = context.getString(R.string.sound_remote_);
          break;
        case "28":
        case "29":
          translatedName = context.getString(R.string.ceiling_wall_lamp);
          break;
        case "31":
        case "43":
          translatedName = context.getString(R.string.shortcut_button_);
          break;
        case "32":
          translatedName = context.getString(R.string.ceiling_lamp);
          break;
        case "34":
        case "38":
          translatedName = context.getString(R.string.apr);
          break;
        default:
          translatedName = accessoryModel;
          break;
      }

      // Replace the accessory name with this translation
      name = accessoryName.replace(accessoryModel, translatedName);
    } else {
      // Reached when the name lacks the full model text, so the shorter model name is tried
      // instead.
      String modelName = AccessoryUtils.getModelName(accessoryModel);
      if (modelName != null && accessoryName.contains(modelName)) {
        String translatedName = getTranslatedModelName(context, AccessoryUtils.getModelName(accessoryModel));
        // Replace the accessory name with this translation
        name = accessoryName.replace(modelName, translatedName);
      } else {
        name = accessoryName;
      }
    }

    return name;
  }

  /**
   * Resolve and localize the given group name. If the name is given, and is the same as the known
   * static group name replace with this translation.
   *
   * @param context The {@link Context} object.
   * @param group   The group object ({@link HSGroup}) to get name from.
   * @return Returned the computed name.
   */
  public static String getGroupDisplayName(Context context, HSGroup group) {
    String name = "";
    if (group != null) {
      String groupName = group.getName();
      name = getDisplayGroupName(context, groupName);
    }

    return name;
  }

  /**
   * Compute the display name of a group.
   *
   * @param context The running {@link Context}.
   * @param group   The group name.
   * @return The localized group name.
   */
  public static String getDisplayGroupName(Context context, String group) {
    String originalName = group;
    String index = null;
    // An empty name needs a non-null context. "Kitchen 2" stays "Kitchen 2". In "My room" the last
    // word is not numeric, so the name is kept whole.
    if (TextUtils.isEmpty(group)) {
      // If there is no group name, use the default group name.
      group = context.getResources().getString(R.string.group);
      originalName = group;
    } else if (group.contains(" ")) {
      // index and name
      int indexOf = group.lastIndexOf(" ");
      index = group.substring(indexOf + 1);
      // If index is number
      if (index.matches("[0-9]+")) {
        group = group.substring(0, indexOf);
      }
    }

    String localizedName = group;
    // A null context skips translation and returns the name as written.
    if (context != null && "TRADFRI group".equalsIgnoreCase(group)) {
      localizedName = context.getResources().getString(R.string.group);
    }

    // The number is re-appended only when a numeric suffix was stripped, so a non-numeric last
    // word is never doubled.
    return !group.equalsIgnoreCase(originalName) && index != null
        ? StringConcat.concat(localizedName, " ", index) : localizedName;
  }

  /**
   * Compute the localized group name.
   *
   * @param returnedName The localized default group name.
   * @param name         The group name.
   * @return The localized group name.
   */
  public static String getLocalizedGroupName(String returnedName, String name) {
    String originalName = name;
    String index = null;

    // An empty name takes returnedName, which then must not be null.
    if (StringChecks.isNullOrEmpty(name)) {
      name = returnedName;
      originalName = name;
    } else if (name.contains(" ")) {
      // index and name
      int indexOf = name.lastIndexOf(" ");
      index = name.substring(indexOf + 1);
      if (index.matches("[0-9]+")) {
        name = name.substring(0, indexOf);
      }
    }

    // returnedName replaces only the default group name, matched ignoring case. A number stripped
    // from the end is appended back, as in "Grupp 2".
    String localizedName = returnedName;
    if (!"TRADFRI group".equalsIgnoreCase(name)) {
      localizedName = name;
    }

    return !name.equalsIgnoreCase(originalName) && index != null
        ? StringConcat.concat(localizedName, " ", index) : localizedName;
  }

  /**
   * Retrieve the string resource id for the given accessory model (device or group).
   *
   * @param currentModel Model number.
   * @return The translated model name string resource if the known static model matched.
   */
  public static int getModelStringResId(String currentModel) {
    // Null or empty input returns 0, which is not a valid resource id.
    if (currentModel != null && !currentModel.isEmpty()) {
      // Checks run in order and the first match wins, so the AccessoryUtils predicates shadow any
      // later literal codes they also accept. Anything unmatched gets the bulb string.
      if (AccessoryUtils.isBlindRemoteModel(currentModel)) {
        return R.string.remote_control;
      } else if (currentModel.equals("7") || currentModel.equals("17")
          || currentModel.equals("44")) {
        return R.string.motion_sensor;
      } else if (currentModel.equals("8")) {
        return R.string.wireless_dimmer;
      } else if (currentModel.equals("21") || currentModel.equals("42")
          || currentModel.equals("46")) {
        return R.string.on_off_switch_dimmer_;
      } else if (AccessoryUtils.isSpeakerKind(currentModel)) {
        return R.string.driver;
      } else if (AccessoryUtils.isGroupModel(currentModel)) {
        return R.string.outlet;
      } else if (currentModel.equals("23")) {
        return R.string.open_close_remote;
      } else if (currentModel.equals("25")) {
        return R.string.signal_repeater;
      } else if (currentModel.equals("24")) {
        return R.string.blind;
      } else if (currentModel.equals("27") || currentModel.equals("40")) {
        return R.string.sound_remote_;
      } else if (currentModel.equals("31") || currentModel.equals("43")) {
        return R.string.shortcut_button_;
      } else if (AccessoryUtils.isSupportedModel(currentModel)) {
        return R.string.light;
      } else if (AccessoryUtils.isStarkvindModel(currentModel)) {
        return R.string.apr;
      } else {
        return R.string.bulb;
      }
    }

    return 0;
  }

  /**
   * Retrieve the translated model name for the given accessory model (device or group).
   *
   * @param context      The running {@link Context} instance.
   * @param currentModel Model number.
   * @return The translated model name if the known static model matched.
   */
  public static String getTranslatedModelName(Context context, String currentModel) {
    String ret = currentModel;
    // The lookup ignores case. A null context or an unknown model returns the input unchanged.
    // With a context set, currentModel must not be null, since the comparator cannot compare null.
    if (context != null && MODEL_NAME_RES_IDS.containsKey(currentModel)) {
      int currentStringId = MODEL_NAME_RES_IDS.get(currentModel);
      ret = context.getResources().getString(currentStringId);
    }

    return ret;
  }

  /** A room's name as shown (a default room name in the user's language). */
  public static String getDisplayName(Context context, String groupName) {
    return getDisplayGroupName(context, groupName);
  }

  /** A room's label from the localized default name and the room's own name. */
  public static String formatName(String returnedName, String name) {
    return getLocalizedGroupName(returnedName, name);
  }
}
