/*
 * Handles the create-mood screen's bottom buttons. Mode 0 saves the name held in the adapter's
 * draft, or flags a missing name. Any other mode asks the fragment for its delete dialog.
 */
package app.moods;

import android.os.Handler;
import android.view.View;

import app.layout.LightingUtils;
import app.mood.CreateMoodFragment;
import app.ui.DispatchRunnable;
import app.util2.QrCodeState;

import com.selravik.tradfri.lighting.R;

public final class MoodButtonClickListener implements View.OnClickListener {
    public final int mode;

    public final BottomViewHolder owner;

    public MoodButtonClickListener(BottomViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MoodListAdapter adapter = owner.adapter;
                QrCodeState draft = adapter.draft;
                String s = (String) draft.cache;
                // Saving needs a name that is not blank after trimming and no pending error; flag
                // is set by NameViewHolder when the name is blank or duplicates another mood.
                if (s != null && s.trim().length() > 0 && !draft.flag) {
                    CreateMoodFragment fragment = adapter.owner;
                    if (fragment != null) {
                        String trimmed = ((String) draft.cache).trim();
                        LightingUtils.hideKeyboard(fragment.rootView);
                        // Posted 100 ms later on this thread's looper, so it runs after
                        // hideKeyboard has returned and outside this click; the fragment gets the
                        // trimmed name, e.g. "  Evening " becomes "Evening".
                        new Handler().postDelayed(new DispatchRunnable(18, fragment, trimmed), 100L);
                    }
                } else {
                    String current = (String) draft.cache;
                    // A non-blank name that still carries an error flag falls through without any
                    // change, and its existing message stays shown.
                    if (current == null || current.trim().length() == 0) {
                        NameViewHolder topHolder = adapter.topHolder;
                        if (topHolder != null) {
                            topHolder.nameErrorView.setVisibility(View.VISIBLE);
                            adapter.topHolder.nameErrorView.setText(R.string.please_enter_a_mood_name);
                        }
                        // Storing the message and the flag in the draft lets onBindViewHolder show
                        // the error again when the name row is rebound.
                        draft.holder = adapter.context.getResources().getString(R.string.please_enter_a_mood_name);
                        draft.flag = true;
                        adapter.updateDoneButton(false);
                    }
                }
                return;
            }
            default: {
                CreateMoodFragment fragment = owner.adapter.owner;
                if (fragment != null) {
                    fragment.showDeleteDialog();
                }
                return;
            }
        }
    }
}
