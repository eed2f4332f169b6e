package app.colorwheel

import android.view.View

// Kind 0 only closes the gateway update dialog; any other kind also opens the firmware update screen.
internal class DialogButtonClickListener(private val owner: ColorSettingDrawerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                owner.firmwareUpdateDialog?.dismiss()
                owner.colorsSettingViewModel.isActive = false
            }
            else -> if (owner.activity != null) {
                owner.firmwareUpdateDialog?.dismiss()
                owner.colorsSettingViewModel.isActive = false
                // Runs only with an attached activity, and after isActive is cleared, so onResume
                // does not show the gateway dialog again.
                owner.callbacks?.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE")
            }
        }
    }
}
