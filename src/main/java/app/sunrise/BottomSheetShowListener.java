/*
 * Shows a bottom sheet dialog fully expanded instead of half-collapsed. It finds the sheet's
 * container view when the dialog appears and switches that view's BottomSheetBehavior to the
 * expanded state. TimeSettingSheet installs it from onCreateDialog.
 */
package app.sunrise;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selravik.tradfri.lighting.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public BottomSheetShowListener() {
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
