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

import androidx.compose.ui.platform.t1_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ca.SnackbarCallback;
import ca.SnackbarEntry;
import ca.TransientSnackbar;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.blinds.dialog.PairedAccessoryDialog;

import fonts.FontLoader;

import app.gateway.BaseGatewayActivity;

import app.layout.LocaleUtility;

import app.util4.AccessoryUtils;

import app.location.AnchorLayoutParams;

import app.coap.SnackbarQueue;

import java.util.Locale;

/**
 * DeviceUiUtils handles UI operations on the gateway device and accessories
 */
public abstract class DeviceUiUtilsLibraryParts {
    // The Material snackbar internals R8 inlined into DeviceUiUtils.showSnackbar, which now shows its
    // snackbar through Material's Snackbar; this file stays out of the build.
    public static void showSnackbar(Context context, String msg) {

        // context must be an Activity. The view is looked up before the empty check, but an empty
        // or null message returns before any snackbar work.
        CoordinatorLayout coordinatorLayout = ((Activity) context).findViewById(R.id.coordinatorLayout);
        View view = coordinatorLayout;
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // walk up to the nearest CoordinatorLayout or content frame to host the snackbar
        ViewGroup parentGroup = null;
        // A CoordinatorLayout ends the walk at once. A FrameLayout is kept as a fallback unless it
        // is the content frame, which also ends the walk. A null start leaves parentGroup null and
        // reaches the exception.
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                parentGroup = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context snackbarContext = parentGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(snackbarContext);
        TypedArray attributes = snackbarContext.obtainStyledAttributes(TransientSnackbar.STYLE_ATTRIBUTES);
        // -1 marks a missing attribute. Only when both style attributes resolve is the material
        // layout used; otherwise the design layout is used.
        int firstStyleId = attributes.getResourceId(0, -1);
        int secondStyleId = attributes.getResourceId(1, -1);
        attributes.recycle();
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(firstStyleId != -1
                && secondStyleId != -1 ? R.layout.mtrl_layout_snackbar_include
                : R.layout.design_layout_snackbar_include, parentGroup, false);
        // The same content layout is passed twice, as the content view and as the content view
        // callback.
        TransientSnackbar snackbar = new TransientSnackbar(snackbarContext, parentGroup, contentLayout, contentLayout);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(msg);

        View snackbarView = snackbar.view;
        // On tablets the snackbar is anchored bottom-start with 20px raw pixel margins. The cast
        // requires AnchorLayoutParams, and setLayoutParams is needed for the change to apply.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            AnchorLayoutParams layoutParams = (AnchorLayoutParams) snackbarView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.setMargins(20, 0, 0, 20);
            snackbarView.setLayoutParams(layoutParams);
        }
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        // Long messages wrap to at most two lines.
        snackbarText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        snackbarText.setMaxLines(2);
        snackbarText.setTextAppearance(R.style.notoSansIKEA);

        // queue the snackbar for display, refreshing its duration if it is already queued or shown
        SnackbarQueue queue = SnackbarQueue.getInstance();
        int duration;
        // Below API 29 the duration is 0.
        if (Build.VERSION.SDK_INT >= 29) {
            duration = t1_2.c(snackbar.accessibilityManager);
        } else {
            duration = 0;
        }
        SnackbarCallback callback = snackbar.managerCallback;
        // All reads and writes of the queue records happen under its lock.
        synchronized (queue.lock) {
            // Not yet current: if the pending next entry already belongs to this callback, only
            // its duration changes. Otherwise a new entry replaces next.
            if (!queue.isCurrent(callback)) {
                SnackbarEntry next = (SnackbarEntry) queue.nextRecord;
                if (next != null && next.callback.get() == callback) {
                    ((SnackbarEntry) queue.nextRecord).duration = duration;
                } else {
                    queue.nextRecord = new SnackbarEntry(duration, callback);
                }
                SnackbarEntry current = (SnackbarEntry) queue.currentRecord;
                // When a current entry exists and cancel with event 4 returns true, return without
                // showing. Otherwise clear current and show next immediately.
                if (current != null && queue.cancel(current, 4)) {
                    return;
                }
                queue.currentRecord = null;
                queue.showNext();
                return;
            }
            // Already shown: update its duration, drop pending messages for this entry, and
            // reschedule so the timeout restarts from now.
            SnackbarEntry current = (SnackbarEntry) queue.currentRecord;
            current.duration = duration;
            ((Handler) queue.handler).removeCallbacksAndMessages(current);
            queue.scheduleTimeout((SnackbarEntry) queue.currentRecord);
        }
    }
}
