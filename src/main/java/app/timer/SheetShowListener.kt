/*
 * Opens a bottom sheet dialog fully expanded as soon as it is shown. Both branches do the same
 * thing.
 */
package app.timer

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selravik.tradfri.lighting.R

class SheetShowListener(private val type: Int): DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        when (type) {
            0 -> {

                (di as BottomSheetDialog).apply {
                    val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    // If the sheet view is missing, this throws: !! fails here and the cast fails
                    // in the other branch.
                    BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {

                (di as BottomSheetDialog).apply {
                    val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    BottomSheetBehavior.from(bottomSheet as View).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
