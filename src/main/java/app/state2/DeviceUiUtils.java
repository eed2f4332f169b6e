/*
 * Maps accessory model ids, given as strings, to icons and localized type names, builds retry
 * messages from those names, and styles common widgets such as slider thumbs, day labels,
 * typefaces, toasts and snackbars. Every helper is static and keeps no state between calls. The
 * icon chain and the name chain are separate if/else ladders with different groupings, so an id
 * can get a panel icon but a light name, and adding a model means editing both. The toast and
 * snackbar helpers cast the context to Activity and find views by id in its layout, so they need
 * an activity whose layout holds those views.
 */
package app.state2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import com.google.android.material.snackbar.SnackbarContentLayout;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.blinds.dialog.PairedAccessoryDialog;

import fonts.FontLoader;

import app.gateway.BaseGatewayActivity;

import app.layout.LocaleUtility;

import app.util4.AccessoryUtils;



import java.util.Locale;

/**
 * DeviceUiUtils handles UI operations on the gateway device and accessories
 */
public abstract class DeviceUiUtils {


    /**
     * Canonical name of the pairing dialog class, reused below as TAG.
     */
    public final static String className = PairedAccessoryDialog.class.getCanonicalName();

    /** The pairing dialog logs under this tag. */
    public final static String TAG = className;

    /** The name of an accessory type, as the pairing dialog shows it: getAccessoryName. */
    public static String getAccessoryTypeName(String id, BaseGatewayActivity activity) {
        return getAccessoryName(id, activity);
    }

    /**
     * Input models get a "try again starting at" text naming their own type from id, while known
     * models and id "25" get the "make sure" text naming the type of nameId instead; any other id
     * yields an empty string, and id must be non-null because equals is called on it.
     */
    public static String getRetryMessage(String id, String nameId, BaseGatewayActivity activity) {
        String retryMessage = "";
        if (AccessoryUtils.isInputModel(id)) {
            // The format uses the default locale, so the name is inserted into the translated
            // template for the device's language.
            retryMessage = String.format(Locale.getDefault(), activity.getResources().getString(R.string.please_try_again_starting_at_s), getAccessoryName(id, activity));
        } else if (AccessoryUtils.isKnownModel(id) || id.equals("25")) {//check condition for signal repeater model id 25
            retryMessage = String.format(Locale.getDefault(), activity.getResources().getString(R.string.please_try_again_and_make_sure), getAccessoryName(nameId, activity));
        }
        return retryMessage;
    }

    /**
     * Get accessory icon
     *
     * @param id - Accessory model id
     * @return int
     */
    public static int getAccessoryIcon(String id) {
        // Stays 0 when no branch matches; 0 is never a valid resource id, so callers must check it
        // before loading a drawable.
        int drawableId = 0;
        // Ids are compared as text, ignoring case, so "6" matches but "06" falls through every
        // branch and yields 0.
        if (id.equalsIgnoreCase("6")) {
            drawableId = R.drawable.ic_remote_control_64_black;
        } else if (id.equalsIgnoreCase("23")) {
            drawableId = R.drawable.ic_open_close_remote_64_black;
        } else if (id.equalsIgnoreCase("7")) {
            drawableId = R.drawable.ic_motion_sensor_64_black;
        } else if (id.equalsIgnoreCase("8")) {
            drawableId = R.drawable.ic_wireless_dimmer_64_black;
        } else if (id.equalsIgnoreCase("0")
                || id.equalsIgnoreCase("1")
                || id.equalsIgnoreCase("2")) {
            // Ids "0", "1" and "2" share one bulb icon, while "9", "13" and "30" get the GU10 icon
            // below, although all six share one name in getAccessoryName.
            drawableId = R.drawable.ic_bulb_64_black;
        } else if (id.equalsIgnoreCase("9")
                || id.equalsIgnoreCase("13") || id.equalsIgnoreCase("30")) {
            drawableId = R.drawable.ic_gu10_bulb_64_black;
        } else if (id.equalsIgnoreCase("3")
                || id.equalsIgnoreCase("4")
                || id.equalsIgnoreCase("28")){
            // "28" is grouped with the panels here but is named "light" by getAccessoryName.
            drawableId = R.drawable.ic_panel_64_black;
        } else if (id.equalsIgnoreCase("5")) {
            drawableId = R.drawable.ic_door_64_black;
        } else if (id.equalsIgnoreCase("26")) {
            drawableId = R.drawable.ic_leptiter_64_black;
        } else if (id.equalsIgnoreCase("10")) {
            drawableId = R.drawable.ic_driver_64_black;
        }else if (id.equalsIgnoreCase("21")) {
            drawableId = R.drawable.ic_on_off_button_64_black;
        }else if(id.equalsIgnoreCase("22")){
            drawableId = R.drawable.ic_outlet_64_black;
        }  else if(id.equalsIgnoreCase("25")){
            drawableId = R.drawable.ic_device_ic_signal_repeater_64_px;
        }  else if(id.equalsIgnoreCase("24")){
            drawableId = R.drawable.ic_blind_64_black;
        } else if (id.equalsIgnoreCase("27")) {
            drawableId = R.drawable.ic_sound_remote_64_black;
        } else if (id.equalsIgnoreCase("40")) {
            drawableId = R.drawable.ic_sound_remote_gen_2_64_px_regular_black;
        } else if (id.equalsIgnoreCase("29")) {
            drawableId = R.drawable.ic_gunnarp_round_64_black;
        } else if (id.equalsIgnoreCase("32")) {
            drawableId = R.drawable.ic_osvalla_64_black;
        } else if (id.equalsIgnoreCase("31")) {
            drawableId = R.drawable.ic_shortcut_button_64_black;
        } else if (id.equalsIgnoreCase("36")) {
            drawableId = R.drawable.ic_silverglans_64_black;
        } else if (id.equalsIgnoreCase("35")) {
            drawableId = R.drawable.ic_askvader_64_black;
        } else if (id.equalsIgnoreCase("37")) {
            drawableId = R.drawable.ic_str_remote_64_black;
        } else if (id.equalsIgnoreCase("34")) {
            drawableId = R.drawable.ic_stv_tt_64_black;
        } else if (id.equalsIgnoreCase("38")) {
            drawableId = R.drawable.ic_stv_sa_64_black;
        } else if (id.equalsIgnoreCase("42") ||
                id.equalsIgnoreCase("46")) {
            // "42" and "46" share one icon, just as they share one name.
            drawableId = R.drawable.ic_rodret_dimmer_icon_64_popup;
        } else if (id.equalsIgnoreCase("43")) {
            drawableId = R.drawable.ic_somrig_shortcut_button_64_regular;
        } else if (id.equalsIgnoreCase("44")) {
            drawableId = R.drawable.ic_vallhorn_ms_64;
        } else if (id.equalsIgnoreCase("45")) {
            drawableId = R.drawable.ic_tretakt_64_black;
        }

        // Exactly one branch at most can match, since the ids tested are all different, so the
        // order of the branches does not change the result.
        return drawableId;
    }

    /**
     * Get accessory name
     *
     * @param id - accessory model id
     * @return string - accessory name
     */
    public static String getAccessoryName(String id, BaseGatewayActivity activity) {
        // Stays null for an id no branch matches, and callers that format it receive null.
        String model = null;
        // "6" and "37" share this name but have different icons in getAccessoryIcon.
        if (id.equalsIgnoreCase("6") ||
                id.equalsIgnoreCase("37")) {
            model = activity.getResources().getString(R.string.remote_control);
        } else if (id.equalsIgnoreCase("23")) {
            model = activity.getResources().getString(R.string.open_close_remote);
        } else if (id.equalsIgnoreCase("7") || id.equalsIgnoreCase("44")) {
            // "44" has its own icon but shares the motion sensor name with "7".
            model = activity.getResources().getString(R.string.motion_sensor_);
        } else if (id.equalsIgnoreCase("8")) {
            model = activity.getResources().getString(R.string.wireless_dimmer);
        } else if (id.equalsIgnoreCase("0")
                || id.equalsIgnoreCase("1")
                || id.equalsIgnoreCase("2")
                || id.equalsIgnoreCase("9")
                || id.equalsIgnoreCase("13")
                || id.equalsIgnoreCase("30")) {
            model = activity.getResources().getString(R.string.bulb);
        } else if (id.equalsIgnoreCase("3")
                || id.equalsIgnoreCase("4")) {
            model = activity.getResources().getString(R.string.panel);
        } else if (id.equalsIgnoreCase("5")) {
            model = activity.getResources().getString(R.string.door);
        } else if (id.equalsIgnoreCase("26") ||
                id.equalsIgnoreCase("32") ||
                id.equalsIgnoreCase("28") ||
                id.equalsIgnoreCase("29")) {
            // Four ids that have four distinct icons all collapse to the one "light" name.
            model = activity.getResources().getString(R.string.light);
        } else if (id.equalsIgnoreCase("10")
                || id.equalsIgnoreCase("36")) {
            model = activity.getResources().getString(R.string.driver);
        } else if (id.equalsIgnoreCase("21")) {
            model = activity.getResources().getString(R.string.on_off_switch_dimmer_);
        } else if(id.equalsIgnoreCase("22")){
            model = activity.getResources().getString(R.string.control_outlet_);
        }  else if(id.equalsIgnoreCase("25")){
            model = activity.getResources().getString(R.string.signal_repeater);
        } else if(id.equalsIgnoreCase("24")){
            model = activity.getResources().getString(R.string.blind);
        } else if (id.equalsIgnoreCase("27") || id.equalsIgnoreCase("40")) {
            model = activity.getResources().getString(R.string.sound_remote_);
        } else if (id.equalsIgnoreCase("35")) {
            model = activity.getResources().getString(R.string.outlet);
        } else if (id.equalsIgnoreCase("34") ||
                id.equalsIgnoreCase("38")) {
            model = activity.getResources().getString(R.string.apr);
        } else if (id.equalsIgnoreCase("42") ||
                id.equalsIgnoreCase("46")) {
            // Same string as id "21", so these dimmers read as on/off switches.
            model = activity.getResources().getString(R.string.on_off_switch_dimmer_);
        } else if (id.equalsIgnoreCase("31") ||
                id.equalsIgnoreCase("43")) {
            model = activity.getResources().getString(R.string.shortcut_button_);
        }
        return model;
    }

    /**
     * Get Device State Label
     *
     * @param deviceStatus can be on/off/unreachable
     * @return string to be put in alt text
     */
    public static String getDeviceStateLabel(int deviceStatus) {
        // The labels are fixed English text, not resources, and any status other than the two
        // tested values falls back to "Off".
        String accessoryState = "Off";
        if (deviceStatus == 89001) {
            accessoryState = "unreachable";
        } else if (deviceStatus == 89003) {
            accessoryState = "On";
        }
        return accessoryState;

    }

    /**
     * Change the thumb of accessory and deactivate the slider
     *
     * @param context
     * @param accessory
     * @param dragSlider
     * @param disableSlider
     * @param brokenThumb
     */
    public static void setSliderThumb(Context context, HSAccessory accessory, SeekBar dragSlider, boolean disableSlider, boolean brokenThumb, int widthThumb) {
        // A disabled slider gets the toggle layer list in its broken or normal form, with its
        // first layer narrowed to half the thumb width.
        if (disableSlider) {
            LayerDrawable layerDrawable;
            if (brokenThumb) {
                // The cast requires both toggle drawables to be defined as layer lists.
                layerDrawable = (LayerDrawable) context.getDrawable(R.drawable.control_outlet_toggle_broken);
            } else {
                layerDrawable = (LayerDrawable) context.getDrawable(R.drawable.control_outlet_toggle);
            }
            // Integer division rounds down: widthThumb 48 gives a layer width of 24, and 49 also
            // gives 24.
            layerDrawable.setLayerWidth(0, widthThumb / 2);
            dragSlider.setThumb(layerDrawable);
        } else {
            // On an enabled slider the accessory state is read only when brokenThumb is false, and
            // an accessory that is off gets the same broken thumb as a broken one.
            if (brokenThumb) {
                dragSlider.setThumb(context.getResources().getDrawable(R.drawable.bg_accessory_thumb_drawable_broken));
            } else if (accessory.isOn()) {
                dragSlider.setThumb(context.getResources().getDrawable(R.drawable.bg_accessory_thumb_drawable));
            }else{
                dragSlider.setThumb(context.getResources().getDrawable(R.drawable.bg_accessory_thumb_drawable_broken));
            }
        }
    }

    /**
     * Create day label view
     *
     * @param dayResourceId txt_name_res_id: day text resource id
     * @param index         day index
     * @param dayLayout     layout consisting of all day views
     * @param themeId       layout resource of the day text view
     * @return create day textview
     */
    public static TextView createDayLabel(int dayResourceId, int index, LinearLayout dayLayout, int themeId) {

        // The inflater comes from the day layout's context, so the theme of that layout applies to
        // the inflated label.
        LayoutInflater layoutInflater = (LayoutInflater) dayLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout params from the XML, which is why fresh
        // params are built below.
        @SuppressLint("InflateParams")
        TextView dayLabelView = (TextView) layoutInflater.inflate(themeId, null);

        // Width and height both use day_text_view_htwt, so each day label is square.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                dayLayout.getContext().getResources().getDimensionPixelSize(R.dimen.day_text_view_htwt),
                dayLayout.getContext().getResources().getDimensionPixelSize(R.dimen.day_text_view_htwt));
        // The margins are absolute left margins: in left-to-right locales the first day sits flush
        // and each later day gets margin_8 on its left, while in right-to-left locales every day,
        // the first included, gets that left margin.
        if (index == 0) {
            if (LocaleUtility.isRtl(Locale.getDefault())) {
                params.setMargins(dayLayout.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8), 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
        } else {
            params.setMargins(dayLayout.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8), 0, 0, 0);
        }

        dayLabelView.setSingleLine(true);
        dayLabelView.setEllipsize(TextUtils.TruncateAt.END);
        dayLabelView.setLayoutParams(params);
        // The same string resource serves as the visible text and as the content description read
        // by accessibility services.
        dayLabelView.setText(dayResourceId);
        dayLabelView.setContentDescription(dayLayout.getContext().getResources().getString(dayResourceId));
        return dayLabelView;

    }

    /**
     * Apply the default slider style
     *
     * @param context
     * @param dragSlider
     */
    public static void applyDefaultSliderStyle(Context context, SeekBar dragSlider) {
        // Resets a slider to the default thumb and paints its progress in the accent blue, undoing
        // setSliderThumb.
        dragSlider.setThumb(context.getResources().getDrawable(R.drawable.bg_thumb_drawable));
        // Passing null as the theme resolves the color without theme attributes.
        dragSlider.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_accent_blue, null)));
    }

    /**
     * Apply the bold typeface when both values match, the regular one otherwise
     *
     * @param slimBold slimBoldTextView
     * @param boldName
     * @param slimName
     */
    public static void applyTypeface(TextView slimBold, int boldName, int slimName) {
        Context context = slimBold.getContext();
        // Only the two ids are compared, not the text, so boldName 3 with slimName 3 gives bold
        // and boldName 3 with slimName 4 gives regular.
        if (slimName == boldName) {
            slimBold.setTypeface(FontLoader.getTypeface(context, "NotoIKEALatin-Bold"));
        } else {
            slimBold.setTypeface(FontLoader.getTypeface(context, "NotoIKEALatin-Regular"));
        }
    }


    /**
     * Shows the message on a custom toast
     *
     * @param context - context to get the context
     * @param message - message to be shown on the custom toast
     */
    public static void showCustomToast(final Context context, final String message) {
        // Used below as the y offset from the bottom edge, so the toast floats padding_20 above
        // the bottom of the screen.
        int bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_20);
        //getting the activity layout on which custom toast to be inserted
        ViewGroup viewGroup = ((Activity) context).findViewById(R.id.custom_toast_layout);
        //inflate the layout with custom toast view
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // With a non-null root, inflate attaches the toast layout to custom_toast_layout and
        // returns that root, so the message lookup below searches inside it.
        View layout = inflater.inflate(R.layout.custom_toast, viewGroup);
        //setting the view of custom toast layout
        TextView textView = layout.findViewById(R.id.custom_toast_message);
        textView.setText(message);
        //create the toast with the given context
        Toast toast = new Toast(context);
        // Bottom gravity with no x offset centres the toast horizontally.
        toast.setGravity(Gravity.BOTTOM, 0, bottomPadding);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * A message in a snackbar over the screen's coordinator layout (context must be its activity):
     * on a tablet at the bottom start with 20px margins, at most two lines; an empty message shows
     * nothing.
     */
    public static void showSnackbar(Context context, String msg) {
        // The lookup runs before the empty check, but an empty or null message returns without
        // building a snackbar.
        CoordinatorLayout coordinatorLayout = ((Activity) context).findViewById(R.id.coordinatorLayout);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // LENGTH_LONG keeps the snackbar up longer than the short toast above.
        com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(coordinatorLayout, msg,
                com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // The isTablet flag comes from a boolean resource, so it follows the resource qualifiers
        // of the current configuration.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // The snackbar is made on the coordinator layout, so its view carries
            // CoordinatorLayout params and this cast holds.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            // setMargins takes left, top, right and bottom in raw pixels, so the 20 is not scaled
            // by density and stays on the left even in right-to-left locales.
            layoutParams.setMargins(20, 0, 0, 20);
            snackbarView.setLayoutParams(layoutParams);
        }
        // snackbar_text is the message view inside the snackbar's own layout.
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        snackbarText.setMaxLines(2);
        // The text style is applied last, after ellipsizing and the line limit are set.
        snackbarText.setTextAppearance(R.style.notoSansIKEA);
        snackbar.show();
    }

    /** A repeat day of a timer row: the day's first letter in the given day layout, not yet added to the row. */
    public static View inflateDayView(int labelRes, int index, LinearLayout parent, int layoutRes) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        if (view instanceof TextView) {
            ((TextView) view).setText(parent.getContext().getString(labelRes).substring(0, 1));
        }
        // The index is stored as the view's tag so the day position can be read back from the
        // view.
        view.setTag(index);
        return view;
    }
}
