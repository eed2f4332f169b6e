/*
 * Dispatches one LiveData value to the drawer fragment, and the kind given at construction picks
 * the branch and the type the value is cast to. Branches change the fragment's views, swap its
 * picker child fragment, show its firmware dialog or broadcast a colour update, so every call
 * depends on the owner's binding and view model being set.
 */
package app.colorwheel

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.data2.ColorSettingDataModel
import app.layout.CommonHelpers
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

// Handles the view model's live data updates; kind selects which update is handled.
@Suppress("UNCHECKED_CAST")
internal class ColorSettingObserver(private val owner: ColorSettingDrawerFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (p1 as Unit?).run { owner.logError() }
            1 -> (p1 as Float).run { owner.setBrightnessProgress(this) }
            // Mode 1 loads the preset grid, mode 2 loads the colour wheel, and every other mode
            // loads the temperature picker. The RGB icon is highlighted only for mode 2, and the
            // temperature icon only for mode 3.
            2 -> (p1 as Pair<*, *>).run {
                val presetMode = first as Int
                val colorSettingDataModel = second as ColorSettingDataModel
                val isRgb = presetMode == 2
                val isTemp = presetMode == 3

                owner.binding.presenter.rgbPickerIcon.setImageResource(if (isRgb) R.drawable.ic_rgb_picker_selected else R.drawable.ic_rgb_picker_unselected)
                owner.binding.presenter.cctPickerIcon.setImageResource(if (isTemp) R.drawable.ic_temp_picker_selected else R.drawable.ic_temp_picker_unselected)

                val f: Fragment = when (presetMode) {
                    1 -> PresetColorFragment().apply {
                        arguments = bundleOf("COLOR_SETTING_DATA_MODEL" to colorSettingDataModel)
                    }
                    2 -> ColorWheelPickerFragment().apply {
                        arguments = bundleOf("COLOR_SETTING_DATA_MODEL" to colorSettingDataModel)
                    }
                    else -> TempPickerFragment().apply {
                        arguments = bundleOf("COLOR_SETTING_DATA_MODEL" to colorSettingDataModel)
                    }
                }

                // replace drops whatever picker is already in the container, and the class name
                // serves as the tag.
                owner.childFragmentManager.beginTransaction().apply {
                    replace(R.id.fl_color_picker_container, f, f::class.java.canonicalName)
                    commit()
                }
            }
            3 -> (p1 as Int).run {
                owner.binding.presenter.presetIcon.setImageResource(this)
            }
            // The value is only a trigger; the seekbar gives the haptic feedback.
            4 -> (p1 as Void?).run { LightingUtils.performHaptic(owner.binding.presenter.seekbar) }
            5 -> (p1 as Unit?).run {
                // The dialog is built once, with a "later" button of kind 0 and an "update" button
                // of kind 1, and later signals reuse it.
                if (owner.firmwareUpdateDialog == null) {
                    owner.colorsSettingViewModel.isActive = true
                    owner.firmwareUpdateDialog = CommonHelpers.showTimerNotSetDialog(
                        owner.getString(R.string.update_gateway),
                        owner.getString(R.string.to_access_new_range),
                        owner.activity,
                        owner.getString(R.string.later),
                        owner.getString(R.string.update),
                        DialogButtonClickListener(owner, 0),
                        DialogButtonClickListener(owner, 1)
                    )
                } else {
                    // A dialog that is already showing is dismissed and shown again, and isActive
                    // ends up true either way.
                    owner.firmwareUpdateDialog?.let {
                        if (it.isShowing) {
                            owner.firmwareUpdateDialog?.dismiss()
                            owner.colorsSettingViewModel.isActive = false
                        }
                    }
                    owner.colorsSettingViewModel.isActive = true
                    owner.firmwareUpdateDialog?.show()
                }
                LightingUtils.setDialogWidth(owner.activity, owner.firmwareUpdateDialog)
            }
            else -> (p1 as ColorSettingDataModel).run {
                val intent = Intent("action.color.updated")
                intent.putExtra("COLOR_SETTING_DATA_MODEL", this)
                owner.activity?.applicationContext?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }
            }
        }
    }
}
