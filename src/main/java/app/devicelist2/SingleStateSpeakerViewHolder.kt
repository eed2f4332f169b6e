/*
 * Binds a device-list row with one set of speaker controls, driven by the SpeakerView and
 * PositionListener callbacks. The init block looks up each control from the row root and hides the
 * time-type header and top divider. It attaches one SpeakerControlClickListener to the music,
 * volume and shuffle controls, while onClick handles the row, help and remove taps. The callbacks
 * only switch visibility, images and text, and user actions go to the SmartTaskTimerEditor held as
 * the adapter's helper.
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
import app.listener.PositionListener
import app.listener.SpeakerView
import app.pairing.SpeakerControlClickListener
import app.support.TextHelpers
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class SingleStateSpeakerViewHolder(val adapter: MultiTypeAdapter3, view: View) : BaseViewHolder(view),
    SpeakerView, View.OnClickListener, PositionListener {
    /**
     * The single listener shared by all section controls, built in init from the adapter's
     * SmartTaskTimerEditor and this holder.
     */
    val clickListener: SpeakerControlClickListener
    val expandCollapseIcon: ImageView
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
    val playPauseTopDivider: View
    val chooseMusicLayout: LinearLayout
    val speakerAlbumLayout: LinearLayout
    val chooseMusicDivider: View
    val albumName: TextView
    val speakerErrorLayout: RelativeLayout
    val speakerErrorMessage: TextView
    val removeSpeakerIcon: ImageView
    val shuffleCheckbox: CheckBox
    val speakerDetailsLayout: LinearLayout
    val accessoryTypeText: TextView

    /**
     * Only the first argument is applied, to the details layout; the second is not read here.
     */
    override fun onPositionChanged(layoutState: Int, padding: Int) {
        speakerDetailsLayout.visibility = layoutState
    }

    /**
     * textResource is a string resource for the play/pause label, iconResource and
     * backgroundResource are drawable ids for the play image and the toggle, and the last two are
     * View visibility constants for the music details and the divider.
     */
    override fun setToggleState(
        textResource: Int,
        iconResource: Int,
        backgroundResource: Int,
        musicLayoutVisibility: Int,
        dividerVisibility: Int
    ) {
        playMusicImage.setImageResource(iconResource)
        playPauseMusicToggle.setImageResource(backgroundResource)
        playPauseMusicText.setText(textResource)
        musicDetailLayout.visibility = musicLayoutVisibility
        playPauseDivider.visibility = dividerVisibility
    }

    /**
     * Hides only the banner; views hidden by showAllUnreachableError stay hidden until another
     * callback shows them.
     */
    override fun hideError() {
        speakerErrorLayout.visibility = View.GONE
    }

    /**
     * Hides the details layout and leaves the banner, list and remove icon unchanged.
     */
    override fun onReset() {
        speakerDetailsLayout.visibility = View.GONE
    }

    /**
     * All-unreachable state: the details, list and remove icon are hidden, and the banner shows a
     * fixed string with no count.
     */
    override fun showAllUnreachableError() {
        speakerErrorLayout.visibility = View.VISIBLE
        speakerDetailsLayout.visibility = View.GONE
        speakerRecycler.visibility = View.GONE
        removeSpeakerIcon.visibility = View.GONE
        speakerErrorMessage.setText(R.string.speakers_are_unreachable_)
        speakerErrorMessage.contentDescription = "AllSpeakerUnreachableError"
    }

    /**
     * Partial state: the banner, list and remove icon are shown and the details follow
     * speakerLayout; chooseMusicLayout is not read here.
     */
    override fun showUnreachableError(
        errorMessage: Int,
        numberOfUnreachableSpeaker: Int,
        speakerLayout: Int,
        chooseMusicLayout: Int
    ) {
        speakerErrorLayout.visibility = View.VISIBLE
        speakerDetailsLayout.visibility = speakerLayout
        speakerRecycler.visibility = View.VISIBLE
        removeSpeakerIcon.visibility = View.VISIBLE
        // The message is the count, a space, then the resolved string; for example, 3 with
        // errorMessage reading "speakers unreachable" shows "3 speakers unreachable".
        val errorMsg =
            numberOfUnreachableSpeaker.toString() + " " + (adapter.context as Context).resources.getString(
                errorMessage
            )
        speakerErrorMessage.text = errorMsg
        speakerErrorMessage.contentDescription = "UnreachableSpeakerError"
    }

    /**
     * Same routing as the dual-section holder: a row tap either broadcasts an update-available
     * intent, when matchesResourceName matches the version string resource, or toggles the
     * selection at adapterPosition; help sends the troubleshooting event only when there is a host
     * activity; remove is handed to the fragment.
     */
    override fun onClick(v: View) {
        val listener = adapter.helper as SmartTaskTimerEditor
        when (v.id) {
            R.id.cardViewChildLayout -> {
                val result = adapter.items as List<GeneralEntity>
                val entity = adapterPosition
                if (MultiTypeAdapter3.matchesResourceName(adapter, R.string.tradfri_version_1_13_26)) {
                    val fragment: ActionBarFragment = listener.fragment
                    val intent = Intent("action.gateway.update.available")
                    // The broadcast goes through LocalBroadcastManager, so only receivers in this
                    // process get it.
                    LocalBroadcastManager.getInstance(fragment.hostActivity).sendBroadcast(intent)
                } else listener.toggleSelection(
                    entity,
                    result
                )
            }

            R.id.get_help -> {
                val fragment: ActionBarFragment = listener.fragment
                if (fragment.hostActivity != null) {
                    val bundle: Bundle = TextHelpers.createIntBundle(23008, "SCENE_ERROR_TYPE")
                    fragment.hostActivity?.handleEvent(bundle, "SCENE_TROUBLESHOOT_EVENT")
                }
            }
            R.id.remove_speaker -> listener.fragment.onRemoveSpeakerClicked()
            else -> Logger2.logDebug("df.o")
        }
    }

    /**
     * color is a color resource id resolved through the adapter's context, and image is a drawable
     * resource id.
     */
    fun setChooseMusicStyle(color: Int, image: Int) {
        chooseMusicText.setTextColor((adapter.context as Context).getColor(color))
        chooseMusicImage.setImageResource(image)
    }

    /**
     * Each id occurs once in this layout, so the lookups use the row root directly; every val
     * declared without an initializer must be assigned exactly once here.
     */
    init {
        val cardViewChildLayout = view.findViewById<LinearLayout>(R.id.cardViewChildLayout)
        val volumeLayout = view.findViewById<LinearLayout>(R.id.speaker_volume_layout)
        expandCollapseIcon = view.findViewById(R.id.expand_collapse)
        speakerDetailsLayout = view.findViewById(R.id.speaker_details_layout)
        accessoryTypeText = view.findViewById(R.id.accessoryTypeName)
        selectedValueText = view.findViewById(R.id.accessoriesSelectedValue)
        speakerRecycler = view.findViewById(R.id.speakerRecycler)
        speakerVolumeText = view.findViewById(R.id.speaker_volume)
        chooseMusicChildLayout = view.findViewById(R.id.choose_music_child_layout)
        playPauseMusicToggle = view.findViewById(R.id.play_pause_music_toggle)
        playMusicImage = view.findViewById(R.id.playMusicImageView)
        playPauseMusicText = view.findViewById(R.id.play_pause_music)
        musicDetailLayout = view.findViewById(R.id.music_detail_layout)
        playPauseDivider = view.findViewById(R.id.play_pause_divider)
        chooseMusicText = view.findViewById(R.id.choose_music)
        chooseMusicImage = view.findViewById(R.id.chooseMusicImageView)
        chooseMusicArrowIcon = view.findViewById(R.id.choose_music_arrow_icon)
        chooseMusicInfoIcon = view.findViewById(R.id.choose_music_info_icon)
        albumDivider = view.findViewById(R.id.album_divider)
        playPauseTopDivider = view.findViewById(R.id.play_pause_top_divider)
        chooseMusicLayout = view.findViewById(R.id.choose_music_layout)
        speakerAlbumLayout = view.findViewById(R.id.speaker_album_layout)
        chooseMusicDivider = view.findViewById(R.id.choose_music_divider)
        albumName = view.findViewById(R.id.album_name)
        // Kept local because it is only hidden below; a single-section row shows no time-type
        // header.
        val clHeader = view.findViewById<TextView>(R.id.time_type_header)
        shuffleCheckbox = view.findViewById(R.id.shuffleCheckbox)
        speakerErrorLayout = view.findViewById(R.id.speaker_error_layout)
        speakerErrorMessage = view.findViewById(R.id.speaker_error_message)
        removeSpeakerIcon = view.findViewById(R.id.remove_speaker)
        divider = view.findViewById(R.id.divider)
        val getHelpImage = view.findViewById<ImageView>(R.id.get_help)
        // If the helper is not a SmartTaskTimerEditor, this cast throws ClassCastException and
        // constructing the holder fails.
        val listener = adapter.helper as SmartTaskTimerEditor
        clickListener = SpeakerControlClickListener(listener, this)
        clHeader.visibility = View.GONE
        // Hidden once here; no method in this class shows it again.
        playPauseTopDivider.visibility = View.GONE
        // Row, help and remove taps go to onClick, and all other controls share clickListener.
        cardViewChildLayout.setOnClickListener(this)
        volumeLayout.setOnClickListener(clickListener)
        chooseMusicChildLayout.setOnClickListener(clickListener)
        playPauseMusicToggle.setOnClickListener(clickListener)
        speakerAlbumLayout.setOnClickListener(clickListener)
        chooseMusicInfoIcon.setOnClickListener(clickListener)
        chooseMusicArrowIcon.setOnClickListener(clickListener)
        shuffleCheckbox.setOnClickListener(clickListener)
        getHelpImage.setOnClickListener(this)
        removeSpeakerIcon.setOnClickListener(this)
    }
}
