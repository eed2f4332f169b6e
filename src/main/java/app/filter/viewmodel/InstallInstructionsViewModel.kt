/*
 * Builds the filter install guide as a list of MessageInfo rows. With the filter on it posts a
 * first row, eight numbered steps with text and illustration, and a last row. With the filter off,
 * the list as it stands goes to hideStepsLive. stepLoadingLive is posted first, true only when
 * filterActivate is 1 and false for null.
 */
package app.filter.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.logfilter.MessageInfo
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class InstallInstructionsViewModel(val appDataManager: AppDataManager) : BaseViewModel() {
    /**
     * One list is reused: each call with filterOn clears and refills it and posts that same
     * instance, so observers hold a list that later calls change.
     */
    val installSteps: ArrayList<MessageInfo> = arrayListOf()
    @JvmField
    val stepTitles = SingleLiveEvent<String>()
    @JvmField
    val stepIcons = SingleLiveEvent<String>()
    val installStepsLive = MutableLiveData<ArrayList<MessageInfo>>()
    val hideStepsLive = MutableLiveData<ArrayList<MessageInfo>>()
    val stepLoadingLive = MutableLiveData<Boolean>()

    fun loadInstallSteps(filterOn: Boolean, filterActivate: Int?) {
        stepLoadingLive.setValue(filterActivate == 1)
        if (filterOn) {
            installSteps.clear()
            // The first and last rows carry no number, text or image, only their last two values.
            installSteps.add(MessageInfo(null, 0, 0, 4, 143))
            installSteps.add(MessageInfo("1", R.string.remove_the_old_filter, R.drawable.ic_open_lid_illustration, 0, 248))
            installSteps.add(MessageInfo("2", R.string.remove_the_plastic_bag, R.drawable.ic_install_instruction_step_2, 0, 248))
            installSteps.add(MessageInfo("3", R.string.put_your_old_filter, R.drawable.ic_install_instruction_step_3, 0, 120))
            installSteps.add(MessageInfo("4", R.string.insert_new_filter, R.drawable.ic_close_lid_illustration, 0, 248))
            installSteps.add(MessageInfo("5", R.string.replace_pre_filter, R.drawable.ic_install_instruction_step_5, 0, 240))
            installSteps.add(MessageInfo("6", R.string.plug_it_in_and_turn_on, R.drawable.ic_install_instruction_step_6, 0, 248))
            installSteps.add(MessageInfo("7", R.string.install_filter_part_7, R.drawable.ic_install_instruction_step_7, 0, 248))
            installSteps.add(MessageInfo("8", R.string.replace_the_lid, R.drawable.ic_install_instruction_step_8, 0, 248))
            installSteps.add(MessageInfo(null, 0, 0, 7, 191))
            installStepsLive.setValue(installSteps)
        } else {
            hideStepsLive.setValue(installSteps)
        }
    }
}
