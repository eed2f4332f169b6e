package app.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.tooltip.Tooltip;
import com.selravik.tradfri.lighting.R;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Text and dialog helpers shared by the screens.
 *
 * decrypt, decryptToInt and decode stand in for the app's reading of its hidden constants: they
 * decode nothing. decrypt and decode give their input back unchanged, decryptToInt the number it
 * spells or 0. encrypt keeps the app's own stored values as they are, so decrypt reads them back.
 *
 * The dialogs are AlertDialogs with the given title, message and buttons; each button hands the
 * click to the listener given for it (first text with the first listener) and closes the dialog.
 * Each one is shown when it is built.
 */
public final class CommonHelpers {

    public static String decrypt(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static int decryptToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String encrypt(String value) {
        return value;
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    /** Sets the text only when it differs, so the view does not lay out again for nothing. */
    public static void setTextIfChanged(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    private static AlertDialog build(Context context, int icon, String title, String message, String first, String second, String third,
                                     View.OnClickListener firstListener, View.OnClickListener secondListener, View.OnClickListener thirdListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        if (first != null) {
            builder.setNegativeButton(first, clickOf(firstListener));
        }
        if (second != null) {
            builder.setPositiveButton(second, clickOf(secondListener));
        }
        if (third != null) {
            builder.setNeutralButton(third, clickOf(thirdListener));
        }
        AlertDialog dialog = builder.create();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener clickOf(View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    private static AlertDialog twoButtons(String title, String message, Context context, String first, String second,
                                          View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return build(context, 0, title, message, first, second, null, firstListener, secondListener, null);
    }

    public static AlertDialog showTimerNotSetDialog(String title, String message, Context context, String first, String second,
                                                    View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog createChoiceDialog(String title, String message, Context context, String first, String second,
                                                 View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog createTwoButtonDialog(String title, String message, Context context, String first, String second,
                                                    View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog createConfirmDialog(String title, String message, Context context, String first, String second,
                                                  View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog createDeleteDialog(String title, String message, Context context, String first, String second,
                                                 View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog showDeleteDialog(String title, String message, Context context, String first, String second,
                                               View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog createAlertDialog(String title, String message, Context context, String first, String second,
                                                View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, first, second, firstListener, secondListener);
    }

    /**
     * Titled by the context's "try again" wording: the message, then "cancel" and "try again". The first listener
     * is the retry (on the "try again" button), the second the cancel, as every caller gives them.
     */
    public static AlertDialog showSimpleTryAgainDialog(String title, String message, Context context,
                                                       View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(title, message, context, context.getString(android.R.string.cancel), title, secondListener, firstListener);
    }

    public static AlertDialog showTryAgainDialog(Context context, String message, String first, String second,
                                                 View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return twoButtons(null, message, context, first, second, firstListener, secondListener);
    }

    public static AlertDialog showWarningDialog(int icon, String title, String message, Context context, String first, String second,
                                                View.OnClickListener firstListener, View.OnClickListener secondListener) {
        return build(context, icon, title, message, first, second, null, firstListener, secondListener, null);
    }

    public static AlertDialog createMessageDialog(String title, String message, String ok, Context context, View.OnClickListener listener) {
        return showOkDialog(title, message, ok, context, listener);
    }

    public static AlertDialog showOkDialog(String title, String message, String ok, Context context, View.OnClickListener listener) {
        return build(context, 0, title, message, null, ok, null, null, listener, null);
    }

    public static AlertDialog showDimmerLinkDialog(Context context, String title, String message, int image, View.OnClickListener listener) {
        return build(context, image, title, message, null, context.getString(android.R.string.ok), null, null, listener, null);
    }

    public static AlertDialog showImageDialog(Context context, String title, String message, int image, View.OnClickListener listener) {
        return showDimmerLinkDialog(context, title, message, image, listener);
    }

    public static AlertDialog showDisableIntegrationWarningDialog(Context context, String title, String message, int icon, String first, String second,
                                                                  View.OnClickListener firstListener, View.OnClickListener secondListener,
                                                                  String titleTag, String messageTag, String buttonTag) {
        return build(context, icon, title, message, first, second, null, firstListener, secondListener, null);
    }

    public static AlertDialog showDisableIntegrationDialog(Context context, String title, String message, int icon,
                                                           String titleTag, String messageTag, String buttonTag, View.OnClickListener listener) {
        return build(context, icon, title, message, null, context.getString(android.R.string.ok), null, null, listener, null);
    }

    /**
     * Linking a speaker failed: "try again", "try again later" and "get help" go to the first three
     * listeners, closing the dialog any other way to the fourth.
     */
    public static AlertDialog showSyladexLinkingFailedDialog(String title, String message, Context context,
                                                             View.OnClickListener retryListener, View.OnClickListener laterListener,
                                                             View.OnClickListener helpListener, View.OnClickListener closeListener) {
        AlertDialog dialog = build(context, 0, title, message, context.getString(R.string.try_again_later), context.getString(R.string.try_again_),
                context.getString(R.string.get_help_), laterListener, retryListener, helpListener);
        dialog.setOnCancelListener(d -> closeListener.onClick(null));
        return dialog;
    }

    /** A device was found and is being paired: shown until the pairing ends (no buttons). */
    public static AlertDialog showDeviceFoundDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.device_found)
                .setMessage(R.string.pairing).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /** Adding a device failed: "try again", "cancel" and "get help" go to the three listeners in turn. */
    public static AlertDialog showPairingFailedDialog(String message, Context context, View.OnClickListener retryListener,
                                                      View.OnClickListener cancelListener, View.OnClickListener helpListener) {
        AlertDialog dialog = build(context, 0, null, message, context.getString(R.string.cancel_), context.getString(R.string.try_again_),
                context.getString(R.string.get_help_), cancelListener, retryListener, helpListener);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A tooltip with the text by the anchor. width is a layout width (-1 the whole window, -2 the
     * text's own); the dimension resources give its start and end margins, its top and bottom
     * padding, and the width it keeps to: at least that wide across the window, at most that wide
     * when sized to the text.
     */
    public static Tooltip buildTooltip(Context context, View anchor, String text, int width, int marginStartRes,
                                       int marginEndRes, int paddingTopRes, int paddingBottomRes, int widthLimitRes) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(context.getColor(R.color.color_text_primary));
        label.setBackgroundResource(R.color.color_bkg_elevation_2);
        int side = context.getResources().getDimensionPixelSize(paddingTopRes);
        label.setPadding(side, side, side, context.getResources().getDimensionPixelSize(paddingBottomRes));
        int limit = context.getResources().getDimensionPixelSize(widthLimitRes);
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            label.setMaxWidth(limit);
        } else {
            label.setMinWidth(limit);
        }
        FrameLayout frame = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(context.getResources().getDimensionPixelSize(marginStartRes));
        params.setMarginEnd(context.getResources().getDimensionPixelSize(marginEndRes));
        frame.addView(label, params);
        PopupWindow popup = new PopupWindow(frame, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        label.setOnClickListener(v -> popup.dismiss());
        return new Tooltip(anchor, popup);
    }

    /** Hands each change of the view's text to the binding's listener. */
    public static void setTextWatcher(TextView view, TextViewBindingAdapter.OnTextChanged onTextChanged) {
        TextViewBindingAdapter.setTextWatcher(view, null, onTextChanged, null, null);
    }

    /** A notice with one button, shown at once; with showCheckBox a "do not show again" box goes to checkListener. */
    public static AlertDialog createInfoDialog(Context context, View.OnClickListener listener, View.OnClickListener dismissListener,
                                               CompoundButton.OnCheckedChangeListener checkListener, String title, String message,
                                               String button, boolean showCheckBox, String checkText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, clickOf(listener)).setOnCancelListener(dialog -> {
                    if (dismissListener != null) dismissListener.onClick(null);
                });
        if (showCheckBox) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(checkText != null ? checkText : context.getString(com.selravik.tradfri.lighting.R.string.do_not_show_this_message_again));
            checkBox.setOnCheckedChangeListener(checkListener);
            builder.setView(checkBox);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A colour swatch for a preset: a circle in the item's colour, tagged with the item. */
    public static View createIconView(Context context, app.model.ItemInfo item) {
        android.widget.ImageView icon = new android.widget.ImageView(context);
        icon.setImageDrawable(app.coap.UrlBuilder.createColorDrawable(context, LightingUtils.toArgbHex(item.label)));
        icon.setContentDescription(item.label);
        icon.setTag(item);
        return icon;
    }
}
