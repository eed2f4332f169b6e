/*
 * Backs the speaker row of the scene editor. The row starts with a shimmer placeholder and later
 * shows status text, a paused state or error icons. Clicks go through the adapter's host as a
 * SceneEditPresenter. The shuffle box writes 0 or 1 to the speaker group. Retry resyncs the scene
 * or player list and posts a follow-up action five seconds later. Help raises a troubleshooting
 * event, info shows the unreachable dialog, and delete drops missing players, removing the section
 * when none remain.
 */
package app.adapter;

import app.ui.ActionRunnable;
import app.ui.BaseViewHolder;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.Logger2;
import app.devicelist2.AccessoryAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.scene.edit.SceneEditPresenter;
import app.scene.ui.CreateSceneFragment;
import app.support.SceneAdapterModel;
import app.support.TextHelpers;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.util.ShimmerLayout;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SpeakerSetting;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.ArrayList;

/**
 * ViewHolder for a speaker row.
 * Handles shuffle checkbox, info/help/retry/delete icons, and unreachable status messages.
 */
public final class SpeakerRowHolder extends BaseViewHolder
        implements View.OnClickListener {

    /**
     * On each click, host is cast to SceneEditPresenter, and manager is cast to AppCompatActivity for
     * resources. Other types throw ClassCastException.
     */
    public final AccessoryAdapter presenter;
    public final SpeakerRowHolder self;

    public final RelativeLayout speakerRow;
    public final TextView playerNamesText;
    public final TextView musicText;
    public final TextView speakerVolumeText;
    public final CheckBox shuffleCheckbox;
    public final TextView accessoryShuffleText;
    public final LinearLayout shuffleLayout;
    public final ShimmerLayout shimmerLayout;
    public final RelativeLayout errorLayout;
    public final TextView errorMessageText;
    public final RelativeLayout speakerDetailsLayout;
    public final ImageView infoIcon;
    public final ImageView getHelpIcon;
    public final ImageView retryIcon;
    public final ProgressBar progressBar;
    public final ImageView deleteUnreachableIcon;
    public SpeakerSetting speakerSetting;

    public SpeakerRowHolder(AccessoryAdapter presenter, View view) {
        super(view);
        this.self = this;
        this.presenter = presenter;

        this.speakerRow = (RelativeLayout) view.findViewById(R.id.speaker_row);
        this.playerNamesText = (TextView) view.findViewById(R.id.player_names);
        this.musicText = (TextView) view.findViewById(R.id.music);
        this.speakerVolumeText = (TextView) view.findViewById(R.id.speaker_volume);
        this.shuffleCheckbox = (CheckBox) view.findViewById(R.id.shuffleCheckbox);
        this.accessoryShuffleText = (TextView) view.findViewById(R.id.accessory_shuffle);
        this.shuffleLayout = (LinearLayout) view.findViewById(R.id.shuffle_layout);
        // The shuffle box uses a click listener, not a checked-change listener, so only user taps
        // write the shuffle value; setChecked calls from code do not.
        this.shuffleCheckbox.setOnClickListener(this);
        
        this.shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmer);
        this.errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        this.errorMessageText = (TextView) view.findViewById(R.id.tv_error_message);
        this.speakerDetailsLayout = (RelativeLayout) view.findViewById(R.id.speaker_details);
        this.infoIcon = (ImageView) view.findViewById(R.id.iv_info);
        this.getHelpIcon = (ImageView) view.findViewById(R.id.iv_get_help);
        this.retryIcon = (ImageView) view.findViewById(R.id.iv_retry);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.deleteUnreachableIcon = (ImageView) view.findViewById(R.id.delete_unreachable_speaker_icon);
        this.deleteUnreachableIcon.setOnClickListener(this);
        this.retryIcon.setOnClickListener(this);
        this.infoIcon.setOnClickListener(this);
        this.getHelpIcon.setOnClickListener(this);
        // Each new row starts with the shimmer running; showPausedState hides it.
        this.shimmerLayout.setVisibility(View.VISIBLE);
        this.shimmerLayout.startShimmer();
    }

    @Override
    public final void onClick(View view) {
        SceneEditPresenter parentPresenter = (SceneEditPresenter) this.presenter.host;
        switch (view.getId()) {
            case R.id.shuffleCheckbox:
                // CompoundButton toggles before the click listener runs, so isChecked is already
                // the new state; speakerSetting must be set by now.
                boolean isChecked = ((CompoundButton) view).isChecked();
                SpeakerSetting shuffleSetting = this.speakerSetting;
                parentPresenter.getClass();
                // Unchecked stores shuffle 0; checked stores 1.
                if (!isChecked) {
                    shuffleSetting.getSpeakerGroup().setShuffle(0);
                    break;
                } else {
                    shuffleSetting.getSpeakerGroup().setShuffle(1);
                    break;
                }
            case R.id.iv_retry:
                SpeakerSetting setting = this.speakerSetting;
                // The two conditions are checked separately. An empty source name resyncs the
                // initial scene, and any missing player ids schedule a manager refresh; one click
                // can do both.
                if (parentPresenter.getSpeakerSourceName(setting).isEmpty()) {
                    parentPresenter.syncSpeakerGroup(parentPresenter.initialScene);
                }
                if (parentPresenter.getMissingPlayerIds(setting).size() > 0) {
                    ((SyladexGroupManager)parentPresenter.speakerManager).scheduleRefresh(false, false);
                }
                // The spinner takes the retry icon's place; INVISIBLE keeps the icon's space so
                // the row does not shift.
                this.progressBar.setVisibility(View.VISIBLE);
                this.retryIcon.setVisibility(View.INVISIBLE);
                // Handler() binds to the calling thread's looper, the main thread for a click. It
                // posts ActionRunnable, with this holder and the value 17, to run 5000 ms (five
                // seconds) later.
                new Handler().postDelayed(new ActionRunnable(this, 17), 5000L);
                break;
            case R.id.iv_get_help:
                CreateSceneFragment createSceneFragment = parentPresenter.view;
                // With no host attached, the help click does nothing.
                if (createSceneFragment.host != null) {
                    // The event bundle carries 23008 under SCENE_ERROR_TYPE.
                    Bundle bundleWithInt = TextHelpers.bundleWithInt(23008, "SCENE_ERROR_TYPE");
                    createSceneFragment.host.handleEvent(bundleWithInt, "SCENE_TROUBLESHOOT_EVENT");
                    break;
                }
                break;
            case R.id.iv_info:
                parentPresenter.view.showDeviceUnreachableDialog(R.string.speaker_are_unreachable);
                break;
            case R.id.delete_unreachable_speaker_icon:
                int position = this.getAdapterIndex();
                SceneAdapterModel sceneAdapterModel = parentPresenter.adapterModel;
                Scene scene = parentPresenter.initialScene;
                // Only the scene's first speaker setting is used; the list must be non-empty, or
                // get(0) throws.
                final ArrayList<String> playerIds = scene.getSpeakerSetting().get(0).getSpeakerGroup().getPlayerIds();
                final ArrayList missingPlayerIds = parentPresenter.getMissingPlayerIds(scene.getSpeakerSetting().get(0));
                if (playerIds != null) {
                    // Strips the missing ids from the returned list; e.g. [a, b, c] with b missing
                    // leaves [a, c], so both rows stay.
                    playerIds.removeAll(missingPlayerIds);
                    // Removing position before position - 1 keeps the lower index valid for the
                    // second removal. The scene's speaker settings are cleared with the rows.
                    if (playerIds.isEmpty()) {
                        sceneAdapterModel.rows.remove(position);
                        sceneAdapterModel.rows.remove(position - 1);
                        scene.getSpeakerSetting().clear();
                    }
                }
                // Runs whether or not anything was removed.
                parentPresenter.view.airSettingRequest.refresh();
                break;
            default:
                Logger2.logDebug("zf.i");
                break;
        }
    }

    /**
     * Puts the count, a space and the resource text together; e.g. 2 with "speakers unreachable"
     * gives "2 speakers unreachable". The info icon takes the place of the help icon.
     */
    public final void showStatusPrefix(int resId, int count) {
        this.infoIcon.setVisibility(View.VISIBLE);
        this.getHelpIcon.setVisibility(View.GONE);
        
        this.errorLayout.setVisibility(View.VISIBLE);
        String status = count + " " + ((AppCompatActivity) this.presenter.manager).getResources().getString(resId);
        this.errorMessageText.setText(status);
        this.errorMessageText.setContentDescription("Speakers_status");
    }

    /**
     * Unlike showStatusPrefix, the count goes through the resource's own format pattern; e.g. "%d
     * speakers offline" with 3 gives "3 speakers offline".
     */
    public final void showFormattedStatus(int formatResId, int count) {
        this.infoIcon.setVisibility(View.VISIBLE);
        this.getHelpIcon.setVisibility(View.GONE);
        
        this.errorLayout.setVisibility(View.VISIBLE);
        String string = ((AppCompatActivity) this.presenter.manager).getResources().getString(formatResId);
        String status = String.format(string, count);
        this.errorMessageText.setText(status);
        this.errorMessageText.setContentDescription("Speakers_status");
    }

    /**
     * Hides the shuffle controls and the shimmer, and shows the pause label in the music text.
     */
    public final void showPausedState() {
        this.shuffleLayout.setVisibility(View.GONE);
        this.shimmerLayout.setVisibility(View.GONE);
        this.musicText.setVisibility(View.VISIBLE);
        this.musicText.setText(((AppCompatActivity) this.presenter.manager).getResources().getString(R.string.pause_speakers));
    }
}
