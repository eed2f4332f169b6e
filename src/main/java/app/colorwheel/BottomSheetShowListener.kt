/*
 * When the bottom sheet dialog shows, finds its sheet container, gives that container's
 * BottomSheetBehavior to the drawer fragment and opens the sheet fully expanded.
 */
package app.colorwheel

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selravik.tradfri.lighting.R

class BottomSheetShowListener(val sheetFragment: ColorSettingDrawerFragment): DialogInterface.OnShowListener {

    override fun onShow(dia: DialogInterface) {
        // The cast throws if any other dialog type reports it was shown.
        val dialog = dia as com.google.android.material.bottomsheet.BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behaviour: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
        sheetFragment.bottomSheetBehavior = behaviour
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

}
