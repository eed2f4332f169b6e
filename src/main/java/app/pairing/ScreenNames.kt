package app.pairing

import androidx.appcompat.app.AppCompatActivity
import app.adapter.setOffPlayControls
import app.adapter.setPlayControls
import app.filter.InspectFilterResultFragment
import app.filter.viewmodel.FilterSettingsViewModel
import app.syladex.SoundRemoteSpeakerFragment
import app.timer.SmartTasksFragment
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

// Members the shared click listener calls on other screens, under the names it uses.

/** The activity the timer list runs in, which its back button closes. */
internal fun SmartTasksFragment.getSelectedId(): AppCompatActivity? = host2

/** The filter help screen's back button sets the same flag as its back key (AppDataManager's "VALUE"). */
internal val FilterSettingsViewModel.selectedIndex: AppDataManager get() = appDataManager

internal fun AppDataManager.setValue(value: Boolean) = setValueFlag(value)

internal val InspectFilterResultFragment.loadingDialog2 get() = loadingDialog

internal fun SoundRemoteSpeakerFragment.onBackClicked() = requireActivity().onBackPressed()

/** The timer editor's speaker settings, which the speaker rows' click listener reads. */
internal val app.timer2.SmartTaskTimerEditor.editModel get() = editTimerFragmentModel

/** A sound remote linked to a speaker is unlinked first (the remove dialog's unpair); an unlinked one is removed. */
internal fun app.data3.GatewayRepository.isAccessoryVisible(remote: com.selravik.tradfri.lighting.ipso.HSAccessory) =
    app.data3.GatewayRepository.linkedPlayerIds(remote).isNotEmpty()

/** Unlinks a sound remote from its speaker (/15011/9110/remove, the task pairAccessory runs). */
internal fun app.data3.GatewayController.unpairAccessory(remote: com.selravik.tradfri.lighting.ipso.HSAccessory) = pairAccessory(remote)

/** Removes a device from the gateway by its id (DELETE /15001/id). */
internal fun app.data3.GatewayController.removeAccessory(accessoryId: String) = removeDevice(accessoryId)

/** Switching the timer's speakers back to play redraws its rows (the music details show again). */
internal fun app.timer.EditTimersFragment.onPlaySpeakersSelected() = refreshView()

internal fun app.timer.EditTimersFragment.showInfoMessage(messageId: Int) = showAlert(messageId)

/** The end action's play controls on a timer's speaker row: the single row, or the second half of the two-part row. */
internal fun bindIconAndText(holder: app.ui.BaseViewHolder, text: Int, musicIcon: Int, toggleIcon: Int, detailVisibility: Int) {
    when (holder) {
        is app.devicelist2.SingleStateSpeakerViewHolder -> holder.setPlayControls(text, musicIcon, toggleIcon, detailVisibility, detailVisibility)
        is app.devicelist2.DualStateSpeakerViewHolder -> holder.setOffPlayControls(text, musicIcon, toggleIcon, detailVisibility, detailVisibility)
    }
}
