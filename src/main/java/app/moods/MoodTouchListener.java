/*
 * Routes touches for three unrelated owners, chosen by mode. Mode 0 gives a mood tile press
 * feedback and applies that mood to the selected group when the finger lifts. Mode 2 triggers the
 * scanner's autofocus once per enabled state. Every other mode makes a group-name field focusable
 * in touch mode.
 */
package app.moods;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.analytics.AnalyticsLogger;
import app.legal.GroupNameEditHolder;
import app.mood.MoodListFragment;

import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

/**
 * Mode selects the target's type: 0 MoodViewHolder, 2 QRCodeScannerActivity, any other
 * GroupNameEditHolder (1 was the list popup's touch interceptor of the library copy, which no one
 * builds). A mismatched pairing fails the cast.
 */
public final class MoodTouchListener implements View.OnTouchListener {
    public final int mode;

    public final Object target;

    public MoodTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                MoodViewHolder holder = (MoodViewHolder) target;
                ImageView moodView = holder.moodView;
                MoodAdapter adapter = holder.host;
                // While the adapter's selectable flag is true, every touch is consumed and nothing
                // else happens.
                boolean touchLocked = adapter.selectable;
                boolean consumed = true;
                if (!touchLocked) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        MoodAdapter.animatePress(adapter, view, moodView, true);
                        // Elevation drops to zero for the press; ElevationAnimationListener
                        // restores padding_5 when an animation it listens to ends.
                        moodView.setElevation(0.0F);
                    } else if (action == MotionEvent.ACTION_UP) {
                        MoodAdapter.animatePress(adapter, view, moodView, false);
                        // The tile's tag holds the mood id. With a selected group the mood is
                        // applied to it and event 1114 is logged; without one the fragment gets
                        // GROUP_DELETED with a null bundle.
                        String moodId = (String) view.getTag();
                        if (adapter.sceneFilter.getSelectedGroup() != null) {
                            String instanceId = adapter.sceneFilter.getSelectedGroup().getInstanceId();
                            adapter.settingsProvider.updateSceneSettings(instanceId, moodId, true);
                            AnalyticsLogger.getInstance(adapter.context).logScreenEvent(1114, moodId, adapter.tag);
                        } else {
                            MoodListFragment listener = adapter.moodListener;
                            if (listener != null) {
                                listener.onEvent(null, "GROUP_DELETED");
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture only reverses the press animation and applies no
                        // mood.
                        MoodAdapter.animatePress(adapter, view, moodView, false);
                    }
                    // Returning false lets the view's own click handling go on after the feedback,
                    // so MoodViewHolder's click listener still gets the tap.
                    consumed = false;
                }
                return consumed;
            }
            case 2: {
                QRCodeScannerActivity activity = (QRCodeScannerActivity) target;
                // A one-shot gate: the first touch clears scanEnabled and focuses, and later
                // touches do nothing until scanEnabled is set to true again.
                if (activity.scanEnabled) {
                    activity.scanEnabled = false;
                    activity.triggerAutoFocus();
                }
                return false;
            }
            default:
                ((GroupNameEditHolder) target).groupNameEdit.setFocusableInTouchMode(true);
                return false;
        }
    }
}
