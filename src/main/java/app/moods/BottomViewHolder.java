/*
 * Wires the done and delete buttons of the list's last row to MoodButtonClickListener, which reads
 * the adapter's draft name to decide whether to save.
 */
package app.moods;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class BottomViewHolder extends BaseViewHolder {
    public final MoodListAdapter adapter;
    public final Button doneButton;
    public final Button deleteButton;

    public BottomViewHolder(MoodListAdapter a, View v) {
        super(v);
        adapter = a;
        doneButton = (Button) v.findViewById(R.id.btn_mood_done);
        doneButton.setTypeface(null, Typeface.BOLD);
        // Mode 0 is the save path; mode 1 falls into the listener's default branch, which opens
        // the delete dialog.
        doneButton.setOnClickListener(new MoodButtonClickListener(this, 0));
        deleteButton = (Button) v.findViewById(R.id.delete_mood_button);
        deleteButton.setOnClickListener(new MoodButtonClickListener(this, 1));
    }
}
