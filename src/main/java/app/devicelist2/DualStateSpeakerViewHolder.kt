/*
 * Binds a device-list row that holds two copies of the same speaker controls, one in the common
 * speaker section and one in the off-time section, and keeps their visibility, icons and text in
 * line with what the listener callbacks report. The init block looks up each control inside its
 * own section. It attaches onListener to the on-section controls, offListener to the off-section
 * ones, and sends the row, help and remove taps to onClick. The callbacks only change views, while
 * onClick passes user actions to the SmartTaskTimerEditor held as the adapter's helper.
 */
package app.devicelist2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter3
import app.analytics.Logger2
import app.filter2.ActionBarFragment
import app.listener.ExtendedListener
import app.listener.LightListener
import app.listener.PositionListener
import app.pairing.SpeakerControlClickListener
import app.support.TextHelpers
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class DualStateSpeakerViewHolder(
    val adapter: MultiTypeAdapter3,
    view: View
) : BaseViewHolder(view), ExtendedListener,
    View.OnClickListener, PositionListener {
    /**
     * Handles clicks on the on-section volume, choose-music, shuffle, play toggle and album
     * controls; init builds it from the adapter's SmartTaskTimerEditor and this holder.
     */
    val onListener: SpeakerControlClickListener
    /**
     * A separate instance wired only to the off-section counterparts, so each section's clicks
     * reach their own listener object.
     */
    val offListener: SpeakerControlClickListener
    /**
     * Assigned by its initializer before init runs, because Kotlin runs property initializers and
     * init blocks in declaration order; it is searched from the row root, so it gets the first
     * expand_collapse view found there.
     */
    val expandCollapseIcon: ImageView =
        view.findViewById<View>(R.id.expand_collapse) as ImageView
    /**
     * Each val declared without an initializer must be assigned exactly once in init; the
     * Off-suffixed twins hold the same-id views taken from the off-time section.
     */
    val speakerDetailsLayout: LinearLayout
    val accessoryTypeText: TextView
    val selectedValueText: TextView
    val speakerRecycler: RecyclerView
    val divider: View
    val speakerVolumeText: TextView
    val chooseMusicChildLayout: LinearLayout
    val playPauseMusicToggle: ImageView
    val playMusicImage: ImageView
    val playPauseMusicText: TextView
    val musicDetailLayout: LinearLayout
    val chooseMusicText: TextView
    val chooseMusicImage: ImageView
    val chooseMusicArrowIcon: ImageView
    val chooseMusicInfoIcon: ImageView
    val albumDivider: View
    val playPauseDivider: View
    val chooseMusicLayout: LinearLayout
    val speakerAlbumLayout: LinearLayout
    val chooseMusicDivider: View
    val albumName: TextView
    val timeTypeHeader: TextView
    val speakerErrorLayout: RelativeLayout
    val speakerErrorMessage: TextView
    val removeSpeakerIcon: ImageView
    val shuffleCheckbox: CheckBox
    val speakerDetailsLayoutOff: LinearLayout
    val speakerVolumeTextOff: TextView
    val chooseMusicChildLayoutOff: LinearLayout
    val playPauseMusicToggleOff: ImageView
    val playMusicImageOff: ImageView
    val playPauseMusicTextOff: TextView
    val musicDetailLayoutOff: LinearLayout
    val chooseMusicTextOff: TextView
    val chooseMusicImageOff: ImageView
    val chooseMusicArrowIconOff: ImageView
    val chooseMusicInfoIconOff: ImageView
    val albumDividerOff: View
    val playPauseDividerOff: View
    val chooseMusicLayoutOff: LinearLayout
    val speakerAlbumLayoutOff: LinearLayout
    val chooseMusicDividerOff: View
    val albumNameOff: TextView
    val shuffleCheckboxOff: CheckBox
    val timeTypeHeaderOff: TextView

    /**
     * Styles only the on section: color is a color resource id resolved through the adapter's
     * context, and image is a drawable resource id.
     */
    fun setChooseMusicStyle(color: Int, image: Int) {
        chooseMusicText.setTextColor((adapter.context as Context).getColor(color))
        chooseMusicImage.setImageResource(image)
    }

    /**
     * Off-section mirror of setChooseMusicStyle; the cast throws ClassCastException if
     * adapter.context is not a Context.
     */
    fun setChooseMusicStyleOff(color: Int, image: Int) {
        chooseMusicTextOff.setTextColor((adapter.context as Context).getColor(color))
        chooseMusicImageOff.setImageResource(image)
    }

    /**
     * Partial-unreachability state: the error banner appears while the speaker list and remove
     * icon stay visible, and each section's details layout takes the View visibility constant the
     * caller passes for it.
     */
    override fun onLevelChanged(
        stringRes: Int,
        mileage: Int,
        speakerOn: Int,
        speakeroff: Int
    ) {
        speakerErrorLayout.visibility = View.VISIBLE
        speakerDetailsLayoutOff.visibility = speakeroff
        speakerDetailsLayout.visibility = speakerOn
        speakerRecycler.visibility = View.VISIBLE
        removeSpeakerIcon.visibility = View.VISIBLE
        // The message is the count, a space, then the resolved string; for example, mileage 2 with
        // a resource reading "speakers unreachable" shows "2 speakers unreachable".
        val errorMsg =
            mileage.toString() + " " + (adapter.context as Context).resources.getString(stringRes)
        speakerErrorMessage.text = errorMsg
        // Differs from the "AllSpeakerUnreachableError" description set in onStarted, so the two
        // error states can be told apart by their content description.
        speakerErrorMessage.contentDescription = "UnreachableSpeakerError"
    }

    /**
     * Sets the two sections independently, so a caller can show one and hide the other; both
     * values are View visibility constants.
     */
    override fun onPositionChanged(speakerLayoutOn: Int, speakerLayoutOff: Int) {
        speakerDetailsLayout.visibility = speakerLayoutOn
        speakerDetailsLayoutOff.visibility = speakerLayoutOff
    }

    /**
     * Hides both detail sections but leaves the error banner, speaker list and remove icon as they
     * were.
     */
    override fun onReset() {
        speakerDetailsLayout.visibility = View.GONE
        speakerDetailsLayoutOff.visibility = View.GONE
    }

    /**
     * Hides only the banner and restores nothing that onStarted hid; the sections, list and remove
     * icon come back only through other callbacks.
     */
    override fun onConnected() {
        speakerErrorLayout.visibility = View.GONE
    }

    /**
     * All-unreachable state: everything except the banner is hidden, including the remove icon,
     * and the message is a fixed string with no count.
     */
    override fun onStarted() {
        speakerErrorLayout.visibility = View.VISIBLE
        speakerDetailsLayoutOff.visibility = View.GONE
        speakerDetailsLayout.visibility = View.GONE
        speakerRecycler.visibility = View.GONE
        removeSpeakerIcon.visibility = View.GONE
        speakerErrorMessage.setText(R.string.speakers_are_unreachable_)
        speakerErrorMessage.contentDescription = "AllSpeakerUnreachableError"
    }

    /**
     * Updates only the off-time section's play controls: colorString is a string resource id for
     * the play/pause label, playMusicIcon and playPauseButton are drawable ids, and the last two
     * are visibility constants for the music details and the play/pause divider; the on-section
     * play controls are not touched here.
     */
    override fun onColorChanged(
        colorString: Int,
        playMusicIcon: Int,
        playPauseButton: Int,
        chooseMusicStatus: Int,
        playPauseDividerColor: Int
    ) {
        playMusicImageOff.setImageResource(playMusicIcon)
        playPauseMusicToggleOff.setImageResource(playPauseButton)
        playPauseMusicTextOff.setText(colorString)
        musicDetailLayoutOff.visibility = chooseMusicStatus
        playPauseDividerOff.visibility = playPauseDividerColor
    }

    /**
     * Receives only the row, help and remove taps registered in init, because the section controls
     * go to onListener or offListener; the helper cast throws ClassCastException if the adapter's
     * helper is not a SmartTaskTimerEditor.
     */
    override fun onClick(v: View) {
        val listener = adapter.helper as SmartTaskTimerEditor
        when (v.id) {
            R.id.cardViewChildLayout -> {
                // Unchecked cast of the adapter's items; the element types are not verified here.
                val result = adapter.items as List<GeneralEntity>
                // adapterPosition is the holder's current index in the adapter, or
                // RecyclerView.NO_POSITION (-1) while an adapter update is pending.
                val entity = adapterPosition
                // When matchesResourceName reports a match for this version string resource, the
                // tap broadcasts a local update-available intent instead of changing the
                // selection.
                if (MultiTypeAdapter3.matchesResourceName(
                        adapter,
                        R.string.tradfri_version_1_13_26
                    )
                ) {
                    val fragment: ActionBarFragment = listener.fragment
                    val intent = Intent("action.gateway.update.available")
                    // LocalBroadcastManager delivers only to receivers registered in this process.
                    LocalBroadcastManager.getInstance(fragment.hostActivity).sendBroadcast(intent)
                } else listener.toggleSelection(entity, result)
            }
            // The troubleshooting event is sent only while the fragment has a host activity;
            // otherwise the tap does nothing.
            R.id.get_help -> {
                val fragment: ActionBarFragment = listener.fragment
                if (fragment.hostActivity != null) {
                    val bundle: Bundle = TextHelpers.createIntBundle(23008, "SCENE_ERROR_TYPE")
                    fragment.hostActivity?.handleEvent(bundle, "SCENE_TROUBLESHOOT_EVENT")
                }
            }
            // Removal is handed to the fragment; this holder changes no views itself.
            R.id.remove_speaker -> listener.fragment.onRemoveSpeakerClicked()
            else -> Logger2.logDebug("df.o")
        }
    }

    /**
     * Both section roots are found first because every duplicated control below is looked up
     * inside one of them; a lookup from the row root would return whichever same-id view it
     * reaches first.
     */
    init {
        // The on and off-time speaker sections use the same child ids
        val commonSpeakerLayout: LinearLayout = view.findViewById(R.id.common_speaker_layout)
        val offSpeakerLayout: LinearLayout =
            view.findViewById(R.id.off_time_speaker_section_layout)
        val cardViewChildLayout = view.findViewById<LinearLayout>(R.id.cardViewChildLayout)
        val volumeLayout =
            commonSpeakerLayout.findViewById<LinearLayout>(R.id.speaker_volume_layout)
        val volumeLayoutOff =
            offSpeakerLayout.findViewById<LinearLayout>(R.id.speaker_volume_layout)
        speakerDetailsLayoutOff = offSpeakerLayout.findViewById(R.id.speaker_details_layout)
        speakerDetailsLayout = commonSpeakerLayout.findViewById(R.id.speaker_details_layout)
        accessoryTypeText = view.findViewById(R.id.accessoryTypeName)
        selectedValueText = view.findViewById(R.id.accessoriesSelectedValue)
        speakerRecycler = view.findViewById(R.id.speakerRecycler)
        speakerVolumeText = commonSpeakerLayout.findViewById(R.id.speaker_volume)
        speakerVolumeTextOff = offSpeakerLayout.findViewById(R.id.speaker_volume)
        chooseMusicChildLayout = commonSpeakerLayout.findViewById(R.id.choose_music_child_layout)
        chooseMusicChildLayoutOff = offSpeakerLayout.findViewById(R.id.choose_music_child_layout)
        playPauseMusicToggle = commonSpeakerLayout.findViewById(R.id.play_pause_music_toggle)
        playPauseMusicToggleOff = offSpeakerLayout.findViewById(R.id.play_pause_music_toggle)
        playMusicImage = commonSpeakerLayout.findViewById(R.id.playMusicImageView)
        playMusicImageOff = offSpeakerLayout.findViewById(R.id.playMusicImageView)
        playPauseMusicText = commonSpeakerLayout.findViewById(R.id.play_pause_music)
        playPauseMusicTextOff = offSpeakerLayout.findViewById(R.id.play_pause_music)
        musicDetailLayout = commonSpeakerLayout.findViewById(R.id.music_detail_layout)
        musicDetailLayoutOff = offSpeakerLayout.findViewById(R.id.music_detail_layout)
        playPauseDivider = commonSpeakerLayout.findViewById(R.id.play_pause_divider)
        playPauseDividerOff = offSpeakerLayout.findViewById(R.id.play_pause_divider)
        chooseMusicText = commonSpeakerLayout.findViewById(R.id.choose_music)
        chooseMusicTextOff = offSpeakerLayout.findViewById(R.id.choose_music)
        chooseMusicImage = commonSpeakerLayout.findViewById(R.id.chooseMusicImageView)
        chooseMusicImageOff = offSpeakerLayout.findViewById(R.id.chooseMusicImageView)
        chooseMusicArrowIcon = commonSpeakerLayout.findViewById(R.id.choose_music_arrow_icon)
        chooseMusicArrowIconOff = offSpeakerLayout.findViewById(R.id.choose_music_arrow_icon)
        chooseMusicInfoIcon = commonSpeakerLayout.findViewById(R.id.choose_music_info_icon)
        chooseMusicInfoIconOff = offSpeakerLayout.findViewById(R.id.choose_music_info_icon)
        albumDivider = commonSpeakerLayout.findViewById(R.id.album_divider)
        albumDividerOff = offSpeakerLayout.findViewById(R.id.album_divider)
        chooseMusicLayout = commonSpeakerLayout.findViewById(R.id.choose_music_layout)
        chooseMusicLayoutOff = offSpeakerLayout.findViewById(R.id.choose_music_layout)
        speakerAlbumLayout = commonSpeakerLayout.findViewById(R.id.speaker_album_layout)
        speakerAlbumLayoutOff = offSpeakerLayout.findViewById(R.id.speaker_album_layout)
        chooseMusicDivider = commonSpeakerLayout.findViewById(R.id.choose_music_divider)
        chooseMusicDividerOff = offSpeakerLayout.findViewById(R.id.choose_music_divider)
        albumName = commonSpeakerLayout.findViewById(R.id.album_name)
        albumNameOff = offSpeakerLayout.findViewById(R.id.album_name)
        timeTypeHeader = commonSpeakerLayout.findViewById(R.id.time_type_header)
        timeTypeHeaderOff = offSpeakerLayout.findViewById(R.id.time_type_header)
        shuffleCheckbox = commonSpeakerLayout.findViewById(R.id.shuffleCheckbox)
        shuffleCheckboxOff = offSpeakerLayout.findViewById(R.id.shuffleCheckbox)
        // The volume arrows are needed only for their content descriptions below, so they stay
        // local.
        val vMusicArrowIconOff = offSpeakerLayout.findViewById<ImageView>(R.id.volume_arrow_icon)
        // The banner, error text, remove icon and divider occur once per row, so they are found
        // from the row root.
        speakerErrorLayout = view.findViewById(R.id.speaker_error_layout)
        speakerErrorMessage = view.findViewById(R.id.speaker_error_message)
        removeSpeakerIcon = view.findViewById(R.id.remove_speaker)
        divider = view.findViewById(R.id.divider)
        val getHelpImage = view.findViewById<ImageView>(R.id.get_help)
        val vMusicArrowIcon = commonSpeakerLayout.findViewById<ImageView>(R.id.volume_arrow_icon)
        // Same cast as in onClick; if the helper is of another type, constructing the holder
        // throws.
        val listener = adapter.helper as SmartTaskTimerEditor
        onListener = SpeakerControlClickListener(listener, this)
        // The cast changes only the static type handed to the constructor; both instances wrap the
        // same editor and this holder.
        offListener = SpeakerControlClickListener(listener, this as BaseViewHolder)
        // Row, help and remove taps go to onClick, and each section's controls go to the listener
        // of their own section.
        cardViewChildLayout.setOnClickListener(this)
        volumeLayout.setOnClickListener(onListener)
        // The off section's volume layout gets offListener, like the rest of that section's
        // controls.
        volumeLayoutOff.setOnClickListener(offListener)
        chooseMusicChildLayout.setOnClickListener(onListener)
        shuffleCheckbox.setOnClickListener(onListener)
        playPauseMusicToggle.setOnClickListener(onListener)
        speakerAlbumLayout.setOnClickListener(onListener)
        chooseMusicInfoIcon.setOnClickListener(onListener)
        chooseMusicArrowIcon.setOnClickListener(onListener)
        chooseMusicChildLayoutOff.setOnClickListener(offListener)
        playPauseMusicToggleOff.setOnClickListener(offListener)
        speakerAlbumLayoutOff.setOnClickListener(offListener)
        chooseMusicInfoIconOff.setOnClickListener(offListener)
        chooseMusicArrowIconOff.setOnClickListener(offListener)
        shuffleCheckboxOff.setOnClickListener(offListener)
        getHelpImage.setOnClickListener(this)
        removeSpeakerIcon.setOnClickListener(this)
        // Fixed ON_/OFF_ content descriptions give distinct labels to the duplicated controls,
        // which share view ids.
        playMusicImageOff.contentDescription = "OFF_PlaySpeaker"
        playPauseMusicTextOff.contentDescription = "OFF_PlaySpeaker"
        playPauseMusicToggleOff.contentDescription = "OFF_Speaker_toggle"
        chooseMusicTextOff.contentDescription = "OFF_ChooseMusic"
        chooseMusicArrowIconOff.contentDescription = "OFF_ChooseMusic_arrow"
        speakerVolumeTextOff.contentDescription = "OFF_Volume"
        vMusicArrowIconOff.contentDescription = "OFF_Volume_arrow"
        shuffleCheckboxOff.contentDescription = "OFF_Shuffle"
        playMusicImage.contentDescription = "ON_PlaySpeaker"
        playPauseMusicText.contentDescription = "ON_PlaySpeaker"
        playPauseMusicToggle.contentDescription = "ON_Speaker_toggle"
        chooseMusicText.contentDescription = "ON_ChooseMusic"
        chooseMusicArrowIcon.contentDescription = "ON_ChooseMusic_arrow"
        speakerVolumeText.contentDescription = "ON_Volume"
        vMusicArrowIcon.contentDescription = "ON_Volume_arrow"
        shuffleCheckbox.contentDescription = "ON_Shuffle"
    }
}
