/*
 * Backs one expandable speaker-group card in the scene accessories screen. Clicks go through the
 * adapter's SceneController. Tapping the card toggles the item's enabled flag and its id in the
 * session's selected set, and expands or collapses the details. Other areas open the music picker,
 * a volume dialog or an info message. The toggle flips the session's muted flag and swaps the play
 * and pause visuals. setupSpeakerRecycler gives the nested speaker list its own adapter, which
 * shares the same controller.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.dialog.SpeakerVolumeDialog;
import fonts.FontLoader;
import app.gateway.BaseGatewayActivity;
import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import state.ScheduleState;
import state.SpeakerSessionState;

import java.util.List;

/**
 * ViewHolder for speaker groups — expandable row with speaker list, music
 * selection, and volume controls.
 */
public final class SpeakerGroupHolder extends BaseViewHolder
        implements View.OnClickListener {

    /**
     * Supplies the context, the item list and the SceneController that every click handler and
     * style method reads.
     */
    public final SpeakerGroupAdapter adapter;

    public final TextView accessoryTypeText;
    public final TextView selectedValueText;
    public final TextView speakerVolumeText;
    public final TextView albumNameText;
    public final TextView playPauseText;
    public final LinearLayout cardViewChildLayout;
    public final RecyclerView speakerRecycler;
    public final ImageView expandCollapseIcon;
    public final ImageView playPauseToggle;
    public final ImageView playMusicIcon;
    public final CardView speakerCard;
    public final LinearLayout albumLayout;
    public final ImageView chooseMusicArrow;
    public final ImageView chooseMusicInfoIcon;
    public final TextView chooseMusicText;
    public final ImageView chooseMusicIcon;
    public final View chooseMusicDivider;
    public final View albumDivider;
    public final LinearLayout musicDetailLayout;
    public final LinearLayout speakerDetailsLayout;
    public final LinearLayout chooseMusicChildLayout;
    public final LinearLayout chooseMusicLayout;
    /** The music details, which the play and pause states show and hide. */
    public final LinearLayout playbackLayout;

    public SpeakerGroupHolder(SpeakerGroupAdapter adapterPresenter, View view) {
        super(view);
        adapter = adapterPresenter;

        this.accessoryTypeText = (TextView) view.findViewById(R.id.accessoryTypeName);
        this.selectedValueText = (TextView) view.findViewById(R.id.accessoriesSelectedValue);
        this.speakerVolumeText = (TextView) view.findViewById(R.id.speaker_volume);
        this.albumNameText = (TextView) view.findViewById(R.id.album_name);
        this.playPauseText = (TextView) view.findViewById(R.id.play_pause_music);
        this.cardViewChildLayout = (LinearLayout) view.findViewById(R.id.cardViewChildLayout);
        this.speakerRecycler = (RecyclerView) view.findViewById(R.id.speakerRecycler);
        this.expandCollapseIcon = (ImageView) view.findViewById(R.id.expand_collapse);
        this.playPauseToggle = (ImageView) view.findViewById(R.id.play_pause_music_toggle);
        this.playMusicIcon = (ImageView) view.findViewById(R.id.playMusicImageView);
        this.speakerCard = (CardView) view.findViewById(R.id.speakerCardView);
        // Kept only as a local because it needs a click listener but no later updates.
        LinearLayout speakerVolumeLayout = (LinearLayout) view.findViewById(R.id.speaker_volume_layout);
        this.albumLayout = (LinearLayout) view.findViewById(R.id.speaker_album_layout);
        this.chooseMusicLayout = (LinearLayout) view.findViewById(R.id.choose_music_layout);
        this.chooseMusicChildLayout = (LinearLayout) view.findViewById(R.id.choose_music_child_layout);
        this.chooseMusicArrow = (ImageView) view.findViewById(R.id.choose_music_arrow_icon);
        this.chooseMusicInfoIcon = (ImageView) view.findViewById(R.id.choose_music_info_icon);
        this.chooseMusicText = (TextView) view.findViewById(R.id.choose_music);
        this.chooseMusicIcon = (ImageView) view.findViewById(R.id.chooseMusicImageView);
        this.albumDivider = view.findViewById(R.id.album_divider);
        this.chooseMusicDivider = view.findViewById(R.id.choose_music_divider);
        this.musicDetailLayout = (LinearLayout) view.findViewById(R.id.music_detail_layout);
        this.speakerDetailsLayout = (LinearLayout) view.findViewById(R.id.speaker_details_layout);
        // An alias, not a separate view: setPlayPauseState changes this same layout through
        // musicDetailLayout.
        this.playbackLayout = this.musicDetailLayout;

        // Register click listeners directly on interactive views.
        this.speakerCard.setOnClickListener(this);
        speakerVolumeLayout.setOnClickListener(this);
        this.chooseMusicChildLayout.setOnClickListener(this);
        this.albumLayout.setOnClickListener(this);
        this.playPauseToggle.setOnClickListener(this);
        this.chooseMusicInfoIcon.setOnClickListener(this);
        this.chooseMusicArrow.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // In the branches that cast them, the controller's group must be a SpeakerSessionState and
        // its owner a SceneAccessoriesFragment.
        SpeakerGroupAdapter presenter = adapter;
        SceneController selection = presenter.selection;

        switch (v.getId()) {
            case R.id.speakerCardView:
                // The item at this holder's index must be a ScheduleState. Its enabled flag marks
                // the card as selected, and its priority is the id added to or removed from the
                // session's selected ids.
                ScheduleState scheduleState = (ScheduleState) presenter.items.get(getItemIndex());
                SpeakerSessionState speakerSessionState = (SpeakerSessionState) selection.group;
                if (scheduleState.enabled) {
                    scheduleState.enabled = false;
                    Integer num = scheduleState.priority;
                    // A null priority throws NullPointerException here, before the remove runs.
                    java.util.Objects.requireNonNull(num);
                    // Passing the boxed Integer makes this remove the id as an element rather than
                    // use it as a list index.
                    speakerSessionState.selectedIds.remove(num);
                    // Deselecting collapses the card and returns without scrolling.
                    applyRegularFont();
                    return;
                }
                scheduleState.enabled = true;
                speakerSessionState.addSelectedId(scheduleState.priority);
                SpeakerGroup speakerGroup = ((SpeakerSessionState) selection.group).speakerGroup;
                if (speakerGroup.getMusicId() != null && speakerGroup.getOperationType() != 1) {
                    speakerGroup.getOperationType();
                }
                // Selecting expands the card. The owner's accessory list then scrolls toward its
                // end, with the owner adapter's item count as the target position.
                applyBoldFont();
                SceneAccessoriesFragment owner = (SceneAccessoriesFragment) selection.owner;
                owner.accessoryRecycler.smoothScrollToPosition(owner.adapter.items.size());
                return;

            case R.id.speaker_volume_layout:
                SceneAccessoriesFragment volumeOwner = (SceneAccessoriesFragment) selection.owner;
                SpeakerGroup volumeGroup = ((SpeakerSessionState) selection.group).speakerGroup;
                SpeakerVolumeDialog speakerVolumeDialog = new SpeakerVolumeDialog();
                Bundle bundle = new Bundle();
                // putSerializable only accepts a Serializable, so SpeakerGroup must implement it
                // for this line to compile.
                bundle.putSerializable("SPEAKER_VOLUME", volumeGroup);
                // CALLED_FROM carries the fixed value 10123 for the dialog to read.
                bundle.putInt("CALLED_FROM", 10123);
                speakerVolumeDialog.setArguments(bundle);
                // Setting the owner as target fragment, with request code 0, lets the dialog reach
                // it through getTargetFragment.
                speakerVolumeDialog.setTargetFragment(volumeOwner, 0);
                // The owner's context must be a BaseGatewayActivity. The dialog is tagged with its
                // own canonical class name.
                speakerVolumeDialog.show(((BaseGatewayActivity) volumeOwner.getContext()).getSupportFragmentManager(), SpeakerVolumeDialog.class.getCanonicalName());
                return;

            // All three views open the same music selection dialog.
            case R.id.choose_music_child_layout:
            case R.id.speaker_album_layout:
            case R.id.choose_music_arrow_icon:
                selection.showSpeakerDialog();
                return;

            case R.id.choose_music_info_icon:
                ((SceneAccessoriesFragment) selection.owner).showMessageDialog(R.string.before_you_can_choose_music);
                return;

            case R.id.play_pause_music_toggle:
                SpeakerSessionState state = (SpeakerSessionState) selection.group;
                // Unmuting shows the play label and icons, makes the music details VISIBLE and
                // refreshes the owner's adapter. Muting shows the pause label and icons, hides the
                // details with GONE and does no refresh.
                if (state.muted) {
                    state.muted = false;
                    setPlayPauseState(R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, View.VISIBLE);
                    ((SceneAccessoriesFragment) selection.owner).refreshAdapter();
                } else {
                    state.muted = true;
                    setPlayPauseState(R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, View.GONE);
                }
                return;

            default:
                return;
        }
    }

    public final void setChooseMusicStyle(int colorRes, int iconRes) {
        // Context.getColor(int) exists from API level 23, so the color resource resolves against
        // the adapter's context theme.
        this.chooseMusicText.setTextColor(adapter.context.getColor(colorRes));
        this.chooseMusicIcon.setImageResource(iconRes);
    }

    public final void applyBoldFont() {
        Context context = adapter.context;
        // Bold typefaces, visible details and the collapse arrow together make up the expanded
        // look.
        this.accessoryTypeText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Bold"));
        this.selectedValueText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Bold"));
        this.speakerDetailsLayout.setVisibility(View.VISIBLE);
        this.expandCollapseIcon.setImageResource(R.drawable.collapse_list_arrow);
        Logger2.flush();
    }

    /** The selected group's card: its details shown. */
    public final void expand() {
        applyBoldFont();
    }

    /**
     * Gives the collapsed look: details hidden and the expand arrow shown.
     */
    public final void collapse() {
        applyRegularFont();
    }

    /**
     * Reverse of applyBoldFont. GONE, unlike INVISIBLE, also frees the details' space, so the card
     * shrinks.
     */
    public final void applyRegularFont() {
        Context context = adapter.context;
        this.accessoryTypeText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Regular"));
        this.selectedValueText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Regular"));
        this.expandCollapseIcon.setImageResource(R.drawable.expand_list_arrow);
        this.speakerDetailsLayout.setVisibility(View.GONE);
        Logger2.flush();
    }

    /**
     * detailVisibility is a View visibility constant. The callers here pass VISIBLE or GONE.
     */
    public final void setPlayPauseState(int textRes, int musicIconRes, int toggleIconRes, int detailVisibility) {
        // All four views change together, so the icon, toggle, label and details never show mixed
        // states after one call.
        this.playMusicIcon.setImageResource(musicIconRes);
        this.playPauseToggle.setImageResource(toggleIconRes);
        this.playPauseText.setText(textRes);
        this.musicDetailLayout.setVisibility(detailVisibility);
    }

    public final void setupSpeakerRecycler(List speakers, boolean editMode) {
        // A new layout manager and adapter are made on each call, so binding again replaces the
        // nested list's adapter instead of updating it.
        this.speakerRecycler.setLayoutManager(new LinearLayoutManager(this.speakerRecycler.getContext()));
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a relayout for them.
        this.speakerRecycler.setHasFixedSize(true);
        RecyclerView recyclerView = this.speakerRecycler;
        Context context = this.adapter.context;
        SceneController selection = this.adapter.selection;

        // The nested adapter shares the parent's context and SceneController; editMode passes
        // through unchanged.
        SpeakerListAdapter speakerListAdapter = new SpeakerListAdapter();
        speakerListAdapter.context = context;
        speakerListAdapter.accessories = speakers;
        speakerListAdapter.presenter = selection;
        speakerListAdapter.editMode = editMode;

        recyclerView.setAdapter(speakerListAdapter);
    }
}
