/*
 * Binds one music group row to its live playback state. Clicks on the transport controls go to
 * playbackInterface and are logged through AnalyticsLogger. As an Observer, update receives
 * Intents and, depending on their action, refreshes the play state, track text, group name or
 * remote icon. All refreshes read their data from group, so the row shows whatever that object
 * holds when an update arrives.
 */
package app.steps;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;
import app.ui.BaseViewHolder;
import app.util4.AccessoryUtils;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.lighting.shared.model.SyladexPlaybackInfo;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.PlaybackInterface;
import com.selravik.tradfri.lighting.sonoscontrol.animation.Indicator;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Row for one Syladex group showing playback controls, track text and the remote icon. group must be
 * set before any play click or update, because those paths read it without a null check. While
 * playbackInterface is null, the transport buttons do nothing.
 */
public final class SyladexGroupViewHolder extends BaseViewHolder implements View.OnClickListener, Observer {
    /**
     * Source of context, tag and listener, and of the two casts used to reach the group manager
     * and the gateway repository.
     */
    public final IntegrationStepsAdapter adapter;
    public final ImageView remoteIcon;
    public final Indicator indicator;
    public final ImageView nextButton;
    public final ImageView previousButton;
    public final ImageView playButton;
    public final TextView songNameText;
    public final TextView songTitleText;
    public final TextView sourceText;
    public final AnimationDrawable playbackAnimation;
    public final LinearLayout notSelectedLayout;
    public final LinearLayout selectedLayout;
    public SyladexGroup group;
    public final TextView groupNameText;
    public SyladexGroupViewHolder(IntegrationStepsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.groupNameText = view.findViewById(R.id.group_name);

        LinearLayout mainLayout = view.findViewById(R.id.main_view);
        FrameLayout playContainer = view.findViewById(R.id.ll_play);
        this.playButton = view.findViewById(R.id.img_play);
        this.sourceText = view.findViewById(R.id.source_desc);
        this.songNameText = view.findViewById(R.id.group_song_name);
        this.songTitleText = view.findViewById(R.id.group_song_title);
        this.previousButton = view.findViewById(R.id.previous_song_button);
        this.nextButton = view.findViewById(R.id.next_song_button);
        this.indicator = view.findViewById(R.id.myIndicator);
        this.remoteIcon = view.findViewById(R.id.iv_remote);

        TextView tvGotoSyladex = view.findViewById(R.id.tvGotoSyladex);

        this.notSelectedLayout = view.findViewById(R.id.llMusicNotSelected);
        this.selectedLayout = view.findViewById(R.id.llMusicSelected);

        // Selected state lets a marquee-ellipsized TextView scroll its text, so the three text
        // views are marked selected once here.
        songNameText.setSelected(true);
        songTitleText.setSelected(true);
        sourceText.setSelected(true);


        playButton.setOnClickListener(this);
        // The main layout shares this listener but has no case below, so clicks on it do nothing.
        mainLayout.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playContainer.setOnClickListener(this);
        tvGotoSyladex.setOnClickListener(this);

        // The play container's background must be an AnimationDrawable or this cast throws; its
        // frames fade in over 1000 ms and out over 2000 ms.
        this.playbackAnimation = (AnimationDrawable) playContainer.getBackground();
        this.playbackAnimation.setEnterFadeDuration(1000);
        this.playbackAnimation.setExitFadeDuration(2000);
    }

    @Override
    public final void onClick(View v) {
        // Each transport action logs event code 1300 with a distinct second value (1 pause, 2
        // play, 3 next, 4 previous), followed by screen event 1154 tagged with the adapter's tag
        // as a String.
        switch (v.getId()) {
            case R.id.img_play:
            case R.id.ll_play:
                // Direction comes from the group's stored state, not from the icon: playing sends
                // pause, otherwise play.
                boolean isPlaying = group.getPlaybackInfo().isPlaying();
                if (playbackInterface != null) {
                    if (isPlaying) {
                        playbackInterface.pause();
                        AnalyticsLogger.getInstance(adapter.context).logEventCodes(1300, 1);
                    } else {
                        playbackInterface.play();
                        AnalyticsLogger.getInstance(adapter.context).logEventCodes(1300, 2);
                    }
                    AnalyticsLogger.getInstance(adapter.context).logScreenEvent(1154, null, (String) adapter.tag);

                }
                break;
            case R.id.next_song_button:
                if (playbackInterface != null) {
                    playbackInterface.nextTrack();
                    AnalyticsLogger.getInstance(adapter.context).logEventCodes(1300, 3);
                    AnalyticsLogger.getInstance(adapter.context).logScreenEvent(1154, null, (String) adapter.tag);

                }

                break;
            case R.id.previous_song_button:
                if (playbackInterface != null) {
                    playbackInterface.previousTrack();
                    AnalyticsLogger.getInstance(adapter.context).logEventCodes(1300, 4);
                    AnalyticsLogger.getInstance(adapter.context).logScreenEvent(1154, null, (String) adapter.tag);

                }
                break;
            case R.id.tvGotoSyladex:
                ((BaseGatewayActivity) adapter.listener).openSyladexApp();
                break;
        }
    }

    /**
     * Assigned from outside this class. The click handler reads it on every tap, so setting it
     * later enables the buttons without rebinding.
     */
    public PlaybackInterface playbackInterface;

    @Override
    public final void update(Observable o, Object arg) {
        // arg must be an Intent or this cast throws. An Intent with no action, or with an action
        // matching none of the five strings, is ignored, and matching ignores case.
        Intent intent = (Intent) arg;
        if (intent.getAction() != null) {
            intent.getAction();
            Logger2.logDebug(adapter.tag);
            if (intent.getAction().equalsIgnoreCase("action.syladex.playback.update")) {
                updatePlaybackControls();
            } else if (intent.getAction().equalsIgnoreCase("action.syladex.metadata.update")) {
                // Metadata updates choose which layout shows, then always rewrite the text fields,
                // even when the not-selected layout is shown.
                if (group.getPlaybackInfo().isMusicAvailable()) {
                    notSelectedLayout.setVisibility(View.INVISIBLE);
                    selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    showNotSelected();
                }
                bindPlaybackInfo();
            } else if (intent.getAction().equalsIgnoreCase("action.syladex.playback.error.received")) {
                String errorCode = intent.getStringExtra("SYLADEX_ERROR_CODE");
                // Only the no-content error switches to the not-selected view; other error codes,
                // or a missing extra, leave the row as it is.
                if ("ERROR_PLAYBACK_NO_CONTENT".equalsIgnoreCase(errorCode)) {
                    showNotSelected();
                }
            } else if (intent.getAction().equalsIgnoreCase("action.syladex.group.name.update")) {
                String groupName = group.getGroupName();
                this.groupNameText.setText(groupName);
            } else if (intent.getAction().equalsIgnoreCase("action.accessory.updated")) {
                updateRemoteIcon();
            }
        }

    }

    /**
     * Fills the three text lines from the group's playback info. Artist and album are joined with
     * " - " only when both are non-empty, and the same holds for container and service name. For
     * example, artist "A" with album "B" gives "A - B", album only gives "B", and neither gives an
     * empty line.
     */
    public final void bindPlaybackInfo() {
        SyladexPlaybackInfo playbackInfo = group.getPlaybackInfo();
        songNameText.setText(playbackInfo.getTitle());
        StringBuilder titleBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(playbackInfo.getArtist()))
            titleBuilder.append(playbackInfo.getArtist());
        if (!TextUtils.isEmpty(playbackInfo.getAlbum())) {
            if (titleBuilder.length() > 0) {
                titleBuilder.append(" - ");
            }
            titleBuilder.append(playbackInfo.getAlbum());
        }
        songTitleText.setText(titleBuilder);
        StringBuilder sourceBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(playbackInfo.getContainerName()))
            sourceBuilder.append(playbackInfo.getContainerName());
        if (!TextUtils.isEmpty(playbackInfo.getServiceName())) {
            if (sourceBuilder.length() > 0) {
                sourceBuilder.append(" - ");
            }
            sourceBuilder.append(playbackInfo.getServiceName());
        }
        sourceText.setText(sourceBuilder);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' space, and the playing indicator is
     * hidden too.
     */
    public final void showNotSelected() {
        indicator.setVisibility(View.INVISIBLE);
        notSelectedLayout.setVisibility(View.VISIBLE);
        selectedLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Syncs the controls with isPlaying: the indicator is visible and the pause icon shown while
     * playing, and the play icon shown otherwise. Skip buttons are enabled from the canSkip and
     * canSkipBack flags, and the background frame animation runs only while playing.
     */
    public final void updatePlaybackControls() {
        SyladexPlaybackInfo playbackInfo = group.getPlaybackInfo();
        boolean isPlaying = playbackInfo.isPlaying();
        indicator.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);
        int playResource = isPlaying ? R.drawable.pause : R.drawable.play;
        playButton.setImageResource(playResource);
        nextButton.setEnabled(playbackInfo.isCanSkip());
        previousButton.setEnabled(playbackInfo.isCanSkipBack());
        if (group.getPlaybackInfo().isPlaying())
            playbackAnimation.start();
        else
            playbackAnimation.stop();
    }

    // Remote icon type: 1 = type "27" remotes only, 2 = model 40 remotes only, 3 = mixed, 0 = none
    public final void updateRemoteIcon() {
        // count only marks whether a player with remotes has been seen yet; final_accessory_type
        // merges each such player's type into one value for the whole group.
        int count = 0;
        int final_accessory_type = 0;
        // A null player list leaves the icon's image and visibility unchanged.
        ArrayList<Players> playerGroup = ((SyladexGroupManager) adapter.headerBinding).getPlayersInGroup(group.getGroupId());
        if (playerGroup != null) {
            for (Players player : playerGroup) {
                int accessory_type = 0;
                boolean is_accessory_27 = false;
                boolean is_accessory_40 = false;
                List<HSAccessory> accessoriesList = linkedSoundRemotes((GatewayRepository) adapter.cognitoBinding, player.getId());
                for (int i = 0; i < accessoriesList.size(); i++) {
                    // Type "27" is tested first, so a remote matching both tests counts only as
                    // type 27; remotes matching neither are ignored.
                    if (AccessoryUtils.getAccessoryType(accessoriesList.get(i)).equals("27")) {
                        is_accessory_27 = true;
                    } else if (AccessoryUtils.isModel40Accessory(accessoriesList.get(i))) {
                        is_accessory_40 = true;
                    }
                }
                if (is_accessory_27 && is_accessory_40) {
                    accessory_type = 3;
                } else if (is_accessory_27) {
                    accessory_type = 1;
                } else if (is_accessory_40) {
                    accessory_type = 2;
                }
                // Players with no matching remote add nothing. The first typed player sets the
                // result, and a later player of a different type forces 3 and stops the scan. For
                // example, players typed 1 then 2 give 3, while 2 then 2 stay 2.
                if (accessory_type != 0) {
                    if (count == 0)
                        final_accessory_type = accessory_type;
                    else if (final_accessory_type == accessory_type) {
                        final_accessory_type = accessory_type;
                    } else {
                        final_accessory_type = 3;
                        break;
                    }
                    count++;
                }
            }
            // When the result is 0, no image is set and the icon is hidden, so it keeps any
            // earlier image.
            if (final_accessory_type == 1)
                remoteIcon.setImageResource(R.drawable.ic_sound_remote_24_black);
            else if (final_accessory_type == 2)
                remoteIcon.setImageResource(R.drawable.ic_icon_sound_remote_gen_2);
            else if (final_accessory_type == 3)
                remoteIcon.setImageResource(R.drawable.ic_sound_remote_combined_icon);

            if (final_accessory_type == 0) {
                remoteIcon.setVisibility(View.INVISIBLE);
            } else {
                remoteIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /** The sound remotes that control the speaker player playerId. */
    static List<HSAccessory> linkedSoundRemotes(GatewayRepository repository, String playerId) {
        // Filters every sound remote the repository knows through isLinkedToPlayer, keeping
        // repository order; when none are linked the result is an empty list, never null.
        List<HSAccessory> remotes = new ArrayList<>();
        for (Object remote : repository.getAllSoundRemotes()) {
            if (repository.isLinkedToPlayer((HSAccessory) remote, playerId)) remotes.add((HSAccessory) remote);
        }
        return remotes;
    }
}
