/*
 * Handles clicks on speaker controls in two places, with the private constructor's flag picking
 * the role. Flag 0 removes a speaker from ManageSyladexFragment, flag 1 serves the end-action
 * speaker row of a timer editor and flag 2 serves the start-action row. The public constructors
 * decide which objects go into target and host, and onClick casts them back by flag, so what is
 * stored at construction must match what each branch expects. Flags 1 and 2 dispatch on the same
 * view ids and differ in the speaker group, pause flag and row helper they use.
 */
package app.pairing

import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import app.devicegroup.DeviceGroups
import app.devicelist2.DualStateSpeakerViewHolder
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.SpeakerGroup

// flag 0: speaker removal from the manage fragment, 1: end action speaker row, 2: start action speaker row
class SpeakerControlClickListener private constructor(
    val flag: Int,
    val target: Any,
    val host: Any
) : View.OnClickListener {

    /**
     * Flag 0: target is the speaker and host is the fragment.
     */
    constructor(fragment: ManageSyladexFragment, speaker: HSAccessory) : this(0, speaker, fragment)

    /**
     * Flag 1: target is the editor and host is the end-action row.
     */
    constructor(editTimerPresenter: SmartTaskTimerEditor, holder: BaseViewHolder) : this(1, editTimerPresenter, holder)

    /** The timer's speaker row hands itself on as its speaker callbacks. */
    constructor(editTimerPresenter: SmartTaskTimerEditor, holder: app.listener.LightListener) : this(1, editTimerPresenter, holder)

    /** The end-only speaker card is both a row holder and a LightListener; it is a row here. */
    constructor(editTimerPresenter: SmartTaskTimerEditor, holder: app.devicelist2.SingleStateSpeakerViewHolder) : this(1, editTimerPresenter, holder)

    override fun onClick(view: View?) {
        // This is null when view is null, and then no id case matches in flags 1 and 2, so the
        // click does nothing there.
        val viewId = view?.id
        val holder = this.host
        when (this.flag) {
            0 -> {
                val fragment = holder as ManageSyladexFragment
                val speaker = this.target as HSAccessory
                val cacheManager = fragment.cacheManager
                // A visible speaker is unpaired, and a 10 s timeout is posted on a new Handler
                // kept in timeoutHandler. Otherwise the accessory is removed by the speaker
                // model's id and startTimeout is used. Each path sets its own flag on the fragment
                // before the spinner shows.
                if (cacheManager!!.isAccessoryVisible(speaker)) {
                    fragment.getGatewayRepository().unpairAccessory(speaker)
                    fragment.unpairingSoundController = true
                    fragment.showSpinnerDialog()
                    val handler = Handler()
                    fragment.timeoutHandler = handler
                    // 10000 ms is 10 s. FoundDeviceCallback is DelayedAction, used here with case
                    // 2.
                    handler.postDelayed(FoundDeviceCallback(fragment, 2), 10000L)
                } else {
                    fragment.getGatewayRepository().removeAccessory(fragment.speakerModel.accessoryId)
                    fragment.removingSoundController = true
                    fragment.showSpinnerDialog()
                    fragment.startTimeout()
                }
                // Dismissed on both paths, and !! throws if the fragment holds no status dialog.
                fragment.statusDialog!!.dismiss()
            }
            1 -> {
                val presenter = this.target as SmartTaskTimerEditor
                when (viewId) {
                    // The album area, the music child layout and the arrow icon all open the music
                    // picker for the end-action group.
                    R.id.speaker_album_layout,R.id.choose_music_child_layout -> {
                        val group: SpeakerGroup = presenter.editModel.endActionSpeakerGroup
                        presenter.showMusicPicker(group)
                    }
                    R.id.choose_music_arrow_icon -> {
                        val group: SpeakerGroup = presenter.editModel.endActionSpeakerGroup
                        presenter.showMusicPicker(group)
                    }
                    R.id.play_pause_music_toggle -> {
                        val listener = holder as BaseViewHolder
                        // pauseEndSpeakers flips on each tap. If it was true, the row shows play
                        // with toggle_on and VISIBLE and the fragment is told play was chosen. If
                        // it was false, the row shows pause with toggle_off and GONE and the
                        // fragment is not notified.
                        if (presenter.editModel.pauseEndSpeakers) {
                            presenter.editModel.pauseEndSpeakers = false
                            bindIconAndText(listener, R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, View.VISIBLE)
                            presenter.fragment.onPlaySpeakersSelected()
                        } else {
                            presenter.editModel.pauseEndSpeakers = true
                            bindIconAndText(listener, R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, View.GONE)
                        }
                    }
                    R.id.speaker_volume_layout -> {
                        val group: SpeakerGroup = presenter.editModel.endActionSpeakerGroup
                        presenter.showVolumeDialog(group)
                    }
                    R.id.choose_music_info_icon -> {
                        presenter.fragment.showInfoMessage(R.string.before_you_can_choose_music)
                    }
                    R.id.shuffleCheckbox -> {
                        // Reads the box's state after the click: checked sets shuffle to 1 on the
                        // end-action group and unchecked sets it to 0.
                        val isChecked = (view as CompoundButton).isChecked
                        val group: SpeakerGroup = presenter.editModel.endActionSpeakerGroup
                        if (!isChecked) {
                            group.setShuffle(0)
                        } else {
                            group.setShuffle(1)
                        }
                    }
                }
            }
            else -> {
                val presenter = this.target as SmartTaskTimerEditor
                when (viewId) {
                    R.id.speaker_album_layout,R.id.choose_music_child_layout -> {
                        val group: SpeakerGroup = presenter.editModel.startActionSpeakerGroup
                        presenter.showMusicPicker(group)
                    }
                    R.id.choose_music_arrow_icon -> {
                        val group: SpeakerGroup = presenter.editModel.startActionSpeakerGroup
                        presenter.showMusicPicker(group)
                    }
                    R.id.play_pause_music_toggle -> {
                        // Same toggle logic on pauseStartSpeakers. 0 and 8 are the values of
                        // View.VISIBLE and View.GONE, so both rows get the same visibility for
                        // each state.
                        val listener = holder as DualStateSpeakerViewHolder
                        if (presenter.editModel.pauseStartSpeakers) {
                            presenter.editModel.pauseStartSpeakers = false
                            DeviceGroups.dispatchEvent(listener, R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, 0)
                            presenter.fragment.onPlaySpeakersSelected()
                        } else {
                            presenter.editModel.pauseStartSpeakers = true
                            DeviceGroups.dispatchEvent(listener, R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, 8)
                        }
                    }
                    R.id.speaker_volume_layout -> {
                        val group: SpeakerGroup = presenter.editModel.startActionSpeakerGroup
                        presenter.showVolumeDialog(group)
                    }
                    R.id.choose_music_info_icon -> {
                        presenter.fragment.showInfoMessage(R.string.before_you_can_choose_music)
                    }
                    R.id.shuffleCheckbox -> {
                        val isChecked = (view as CompoundButton).isChecked
                        val group: SpeakerGroup = presenter.editModel.startActionSpeakerGroup
                        if (!isChecked) {
                            group.setShuffle(0)
                        } else {
                            group.setShuffle(1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Flag 2: target is the editor and host is the start-action row holder.
     */
    constructor(editTimerPresenter: SmartTaskTimerEditor, holder: DualStateSpeakerViewHolder) : this(2, editTimerPresenter, holder)
}

/** The removal's 10 s timeout (DelayedAction case 2) under the name the unpairing uses. */
private typealias FoundDeviceCallback = DelayedAction

