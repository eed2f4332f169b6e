/*
 * A view holder for a speaker list row with two action buttons and an illustration. It is set up
 * once in the constructor. Both buttons share one click handler, which tells them apart by view
 * id. Each posts a fixed event string, with a null first argument, to a different event channel of
 * the adapter: the onboarding flow for finding speakers, or adding a new sound remote. The divider
 * view is only looked up and exposed here.
 */
package app.ui.devicelist;

import app.ui.BaseViewHolder;
import app.callback.SpeakerListItem;
import app.ui.groups.SyladexListAdapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selravik.tradfri.lighting.R;

public final class SpeakerActionsViewHolder extends BaseViewHolder implements SpeakerListItem, View.OnClickListener {
    public final SyladexListAdapter presenter;
    public final View divider;

    public SpeakerActionsViewHolder(Context context, View itemView, SyladexListAdapter presenter) {
        super(itemView);
        
        this.presenter = presenter;
        
        Button button = (Button)itemView.findViewById(R.id.find_speaker_btn);
        Button btnAddSoundRemote = (Button)itemView.findViewById(R.id.add_sound_remote_btn);
        divider = itemView.findViewById(R.id.empty_divider_view);
        // The find button's label is set in code from the add_speakers_ string.
        button.setText(context.getString(R.string.add_speakers_));
        button.setOnClickListener(this);
        btnAddSoundRemote.setOnClickListener(this);
        
        
        ((ImageView)itemView.findViewById(R.id.illustration_img)).setImageResource(R.drawable.ic_sounds_group_with_gen2);
    }

    @Override
	public final void onClick(View view) {
        // Clicks from any view other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.find_speaker_btn:
                this.presenter.host.onboardingEvents.post(null, "OPEN_ONBOARDING_FLOW_FROM_SHOW_SPEAKER");
                break;
            case R.id.add_sound_remote_btn:
                // This is the last case, so the missing break has no effect.
                presenter.soundRemoteEvents.post(null, "ADD_NEW_SOUND_REMOTE_FROM_INSIDE");
        }
    }
}
