/*
 * Feeds a list of speaker entries into SpeakerViewHolder rows. Each row is ticked when its entry
 * name is among the player ids of the presenter's speaker group. Context, edit mode, entries and
 * presenter are public fields with no constructor here, so all must be set before the list asks
 * for its size or binds a row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.scene.SceneController;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import state.RemoteEntry;
import state.SpeakerSessionState;

import com.selravik.tradfri.lighting.R;

import java.util.List;

public final class SpeakerListAdapter extends Refreshable {
    public Context context;
    public boolean editMode;
    public List accessories;
    public SceneController presenter;
    public static final int DEFAULT_POSITION = 0;

    @NonNull @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_speaker_list, viewGroup, false);
        return new SpeakerViewHolder(this, view);
    }

    @Override
    public final int getItemCount() {
        // A null list throws here; an empty one gives no rows.
        return this.accessories.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
        final SpeakerViewHolder speakerViewHolder = (SpeakerViewHolder) baseViewHolder;
        View container = speakerViewHolder.container;
        final SpeakerListAdapter speakerListAdapter = speakerViewHolder.adapter;

        SceneController presenter = this.presenter;
        List accessories = this.accessories;
        // Index of the last row, whose divider is hidden; with one entry that is row 0.
        final int SPEAKER_GROUP_POSITION = accessories.size() - 1;
        RemoteEntry speaker = (RemoteEntry) accessories.get(position);
        // The presenter's group must be a SpeakerSessionState. Ticks match on the entry's name,
        // while the label below shows its host field.
        List<String> checkedIds = ((SpeakerSessionState) presenter.group).speakerGroup.getPlayerIds();
        final boolean checked = checkedIds.contains(speaker.name);

        CheckBox checkBox = speakerViewHolder.checkBox;
        checkBox.setChecked(checked);

        String name = speaker.host;
        TextView nameText = speakerViewHolder.nameText;
        nameText.setText(name);

        nameText.setContentDescription("Speakers_" + name);
        checkBox.setContentDescription("Speakers_" + name + "_select_room");

        if (position == SPEAKER_GROUP_POSITION) {
            speakerViewHolder.divider.setVisibility(View.GONE);
        } else {
            speakerViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Edit mode makes both the row and its checkbox ignore taps and switches to a grey
        // checkbox; the background color is the same in both modes.
        if (this.editMode) {
            container.setBackgroundColor(speakerListAdapter.context.getColor(R.color.color_bkg_secondary_alt));
            container.setClickable(false);
            checkBox.setClickable(false);
            checkBox.setButtonDrawable(R.drawable.grey_checkbox_selector);
        } else {
            container.setBackgroundColor(speakerListAdapter.context.getColor(R.color.color_bkg_secondary_alt));
            container.setClickable(true);
            checkBox.setClickable(true);
            checkBox.setButtonDrawable(R.drawable.oval_checkbox_selector_speaker);
        }

    }
}
