/*
 * Shows the air quality scale as a bottom-sheet-themed dialog fragment whose only user action is
 * closing it. onCreate sets the style. onCreateView inflates the layout and clears the window's
 * title and background. onViewCreated wires the close text, and onResume sizes the window. The
 * dialog field comes from the base class, and each window change first checks it and its window
 * for null.
 */
package app.airquality;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.analytics.Logger2;
import app.filter2.BaseDialogFragment;

import com.selravik.tradfri.lighting.R;

@SuppressWarnings("all")
public class AirQualityScaleDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The canonical class name, used as the debug log tag.
     */
    public final String tag = AirQualityScaleDialog.class.getCanonicalName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.AppBottomSheetDialogTheme;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.air_quality_scale_dialog, container, false);

        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background leaves only what the inflated layout draws visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is reapplied on every resume from a dimension resource, while the height wraps
        // the content. For example, a 320dp dimension on a 2.0-density screen gives 640 pixels.
        if (dialog != null && dialog.getWindow() != null) {
            Resources resources = getResources();
            int air_quality_scale_dialog_width = R.dimen.air_quality_scale_dialog_width;
            int dimensionPixelSize = resources.getDimensionPixelSize(air_quality_scale_dialog_width);
            int i = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(dimensionPixelSize, i);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int tvClose = R.id.tvClose;
        View tvCloseView = view.findViewById(tvClose);
        tvCloseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int tvClose = R.id.tvClose;
        int id = v.getId();
        // Only the close text dismisses the dialog; any other view routed here just logs the tag.
        if (id == tvClose){
            dismiss();
        } else {
            Logger2.logDebug(tag);
        }
    }
}
