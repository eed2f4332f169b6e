package app.adapter

import app.devicelist2.MultiViewAdapter
import app.scene.ui.AssignSceneFragment

// Names these lists call for members that stand under other names.

internal fun MultiViewAdapter.refresh() = notifyDataSetChanged()

/** The button that assigns the chosen scene. */
internal val AssignSceneFragment.requestContext get() = assignButton

internal val app.passcode.ui.IntegrationTypeViewHolder.host get() = mAdapterModelVoiceAssistant
internal var app.passcode.ui.IntegrationTypeViewHolder.icon: android.widget.ImageView
    get() = ivIcon
    set(value) { ivIcon = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.arrowView: android.widget.ImageView
    get() = ivArrow
    set(value) { ivArrow = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.progressBar: android.widget.ProgressBar
    get() = mProgressBar
    set(value) { mProgressBar = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.titleView: android.widget.TextView
    get() = title
    set(value) { title = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.divider: android.view.View
    get() = secondView
    set(value) { secondView = value }

internal val app.integration.SmartAssistantFragment.activityContext get() = requireActivity()

// The speaker entries of a scene or timer (state.RemoteEntry): the kind (1 a household's header,
// 2 a speaker) and the speaker's id.
internal val state.RemoteEntry.type get() = port
internal val state.RemoteEntry.id: String? get() = name

// The music choices (favorites and playlists) under their names.
internal val state.DeviceSnapshot.name: String? get() = title
internal val state.DeviceSnapshot.description: String? get() = subtitle
internal val state.DeviceSnapshot.id: String? get() = path
internal val state.DeviceSnapshot.trackCount get() = count

// An input device kind in the pairing list: its label, its pictures when picked or not, and
// whether it is picked.
internal val app.model.SearchState.labelResId get() = endIndex
internal val app.model.SearchState.selectedResId get() = pageSize
internal val app.model.SearchState.unselectedResId get() = pageNumber
internal val app.model.SearchState.isSelected get() = loading

// A timer's device section: its kind (14 lights, 15 outlets, 16 blinds, 17/18 speakers, 19 air),
// title, rooms, speakers and whether it is open.
internal val app.state.SelectionState.accessoryType get() = first
internal val app.state.SelectionState.titleResId get() = second
internal val app.state.SelectionState.groupSetList: List<*> get() = firstList
internal val app.state.SelectionState.speakerModels: List<*> get() = secondList
internal val app.state.SelectionState.isExpanded get() = dirty

// The timer being edited: its selection (speakers at the start and at the end, whether each is
// set to pause, and the devices chosen by kind).
internal val app.timer2.SmartTaskTimerEditor.editModel get() = editTimerFragmentModel
internal val app.state.SpeakerSelection.startActionSpeakerGroup get() = primaryGroup
internal val app.state.SpeakerSelection.endActionSpeakerGroup get() = secondaryGroup
internal var app.state.SpeakerSelection.startPaused: Boolean
    get() = secondaryReset
    set(value) { secondaryReset = value }
internal var app.state.SpeakerSelection.endPaused: Boolean
    get() = tertiaryReset
    set(value) { tertiaryReset = value }
internal val app.state.SpeakerSelection.selectedLights get() = accessoryMap
internal val app.state.SpeakerSelection.selectedGroups get() = itemMap
internal val app.state.SpeakerSelection.selectedBlinds get() = speakerMap
internal val app.state.SpeakerSelection.selectedPlugs get() = sceneMap

// The timer's speaker sections: the start-and-end one and the end-only one.
internal val app.devicelist2.DualStateSpeakerViewHolder.host get() = adapter
internal val app.devicelist2.DualStateSpeakerViewHolder.onOffIcon get() = chooseMusicArrowIconOff
internal val app.devicelist2.DualStateSpeakerViewHolder.offIcon get() = chooseMusicInfoIconOff
internal val app.devicelist2.DualStateSpeakerViewHolder.playPauseMusicImage get() = playMusicImage
internal val app.devicelist2.DualStateSpeakerViewHolder.playPauseToggle get() = playPauseMusicToggle
internal val app.devicelist2.DualStateSpeakerViewHolder.chooseMusicPickerLayout get() = chooseMusicLayout
internal val app.devicelist2.DualStateSpeakerViewHolder.onTimSpeakerVolume get() = speakerVolumeText
internal val app.devicelist2.DualStateSpeakerViewHolder.playPauseMusicImageOff get() = playMusicImageOff
internal val app.devicelist2.DualStateSpeakerViewHolder.playPauseToggleOff get() = playPauseMusicToggleOff
internal val app.devicelist2.DualStateSpeakerViewHolder.offTimSpeakerVolume get() = speakerVolumeTextOff

/** The start's play controls: label, music and toggle pictures, the music details' visibility. */
internal fun app.devicelist2.DualStateSpeakerViewHolder.bindIconAndText(text: Int, musicIcon: Int, toggleIcon: Int, detailVisibility: Int) {
    playMusicImage.setImageResource(musicIcon)
    playPauseMusicToggle.setImageResource(toggleIcon)
    playPauseMusicText.setText(text)
    musicDetailLayout.visibility = detailVisibility
}

internal fun app.devicelist2.DualStateSpeakerViewHolder.setOffPlayControls(text: Int, musicIcon: Int, toggleIcon: Int, detailVisibility: Int, dividerVisibility: Int) =
    onColorChanged(text, musicIcon, toggleIcon, detailVisibility, dividerVisibility)

internal val app.devicelist2.SingleStateSpeakerViewHolder.chooseMusicImageOff get() = chooseMusicInfoIcon
internal val app.devicelist2.SingleStateSpeakerViewHolder.playPauseMusicImage get() = playMusicImage
internal val app.devicelist2.SingleStateSpeakerViewHolder.playPauseToggle get() = playPauseMusicToggle
internal val app.devicelist2.SingleStateSpeakerViewHolder.chooseMusicPickerLayout get() = chooseMusicLayout
internal val app.devicelist2.SingleStateSpeakerViewHolder.chooseMusicPickerDivider get() = chooseMusicDivider
internal val app.devicelist2.SingleStateSpeakerViewHolder.riseAndShineSpeakerVolume get() = selectedValueText

/** The end's play controls: label, pictures, the music details' and the divider's visibility. */
internal fun app.devicelist2.SingleStateSpeakerViewHolder.setPlayControls(text: Int, musicIcon: Int, toggleIcon: Int, detailVisibility: Int, dividerVisibility: Int) {
    playMusicImage.setImageResource(musicIcon)
    playPauseMusicToggle.setImageResource(toggleIcon)
    playPauseMusicText.setText(text)
    musicDetailLayout.visibility = detailVisibility
    playPauseDivider.visibility = dividerVisibility
}

internal val databinding.CountryListBinding.button get() = doneButton
