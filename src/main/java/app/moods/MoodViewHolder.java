/*
 * Holds a mood tile from MoodAdapter. A touch on the tile goes to MoodTouchListener for press
 * feedback and to apply the mood. A click on the edit circle applies the mood and then asks the
 * mood list fragment to open the editor for it.
 */
package app.moods;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class MoodViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final MoodAdapter host;
    public final LinearLayout parentLayout;
    public final TextView nameText;
    public final ImageView editIcon;
    public final ImageView moodView;
    public final ImageView editCircleLayout;
    public final FrameLayout frameContainer;

    public MoodViewHolder(MoodAdapter a, View v) {
        super(v);
        host = a;

        parentLayout = v.findViewById(R.id.moodParentLayout);
        nameText = v.findViewById(R.id.moodName);
        editIcon = v.findViewById(R.id.editIcon);
        moodView = v.findViewById(R.id.moodView);
        // Starts raised at padding_5, the value that the touch listener clears on press and
        // ElevationAnimationListener restores.
        moodView.setElevation(a.context.getResources().getDimension(R.dimen.padding_5));
        editCircleLayout = v.findViewById(R.id.editMoodCircleLayout);
        frameContainer = v.findViewById(R.id.frameMoodContainer);
        // Both views share this listener, but only the edit circle acts on a click; a click on the
        // tile itself returns at once.
        this.editCircleLayout.setOnClickListener(this);
        this.moodView.setOnClickListener(this);
        moodView.setOnTouchListener(new MoodTouchListener(this, 0));
    }

    @Override
    public final void onClick(View it) {
        if (it.getId() != R.id.editMoodCircleLayout) {
            return;
        }
        String moodId = (String) it.getTag();
        // Needs a selected group here; getSelectedGroup() is dereferenced without a null check.
        String groupId = host.sceneFilter.getSelectedGroup().getInstanceId();
        // The mood is applied to the group before the editor opens, and the same event code as a
        // tile tap is logged.
        host.settingsProvider.updateSceneSettings(groupId, moodId, true);
        AnalyticsLogger.getInstance(host.context).logScreenEvent(1114, moodId, host.tag);

        Bundle bundle = new Bundle();
        // Type 1201 together with the mood id asks the listener to open the editor on an existing
        // mood.
        bundle.putInt("MOOD_FRAGMENT_TYPE", 1201);
        bundle.putString("MOOD_ID", moodId);
        host.moodListener.onEvent(bundle, "EVENT_CREATE_MOOD");
    }
}
