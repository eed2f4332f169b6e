package app.moods;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.analytics.AnalyticsLogger;
import app.legal.GroupNameEditHolder;
import app.mood.MoodListFragment;

import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import l.x0_2;
import l.z0_2;

/**
 * Mode selects the target's type: 0 MoodViewHolder, 1 z0_2, 2 QRCodeScannerActivity, any other
 * GroupNameEditHolder. A mismatched pairing fails the cast.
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
                // While touch is locked every event is consumed, so neither the animation nor any
                // click runs.
                boolean touchLocked = adapter.isTouchLocked;
                boolean consumed = true;
                if (!touchLocked) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        MoodAdapter.animatePress(adapter, view, moodView, true);
                        moodView.setElevation(0.0F);
                    } else if (action == MotionEvent.ACTION_UP) {
                        MoodAdapter.animatePress(adapter, view, moodView, false);
                        // The mood is selected here on ACTION_UP; MoodViewHolder.onClick ignores
                        // this view.
                        String moodId = (String) view.getTag();
                        // With no selected group, GROUP_DELETED goes to the listener and nothing
                        // is saved.
                        if (adapter.sceneFilter.getSelectedGroup() != null) {
                            String instanceId = adapter.sceneFilter.getSelectedGroup().getInstanceId();
                            adapter.settingsProvider.putSetting(instanceId, moodId, true);
                            AnalyticsLogger.getInstance(adapter.context).logScreenEvent(1114, moodId, adapter.tag);
                        } else {
                            MoodListFragment listener = adapter.moodListener;
                            if (listener != null) {
                                listener.onEvent(null, "GROUP_DELETED");
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        MoodAdapter.animatePress(adapter, view, moodView, false);
                    }
                    // Not consuming the event lets the view still produce its normal click.
                    consumed = false;
                }
                return consumed;
            }
            case 1: {
                z0_2 popup = (z0_2) target;
                x0_2 task = popup.z;
                Handler handler = popup.D;
                PopupWindow popupWindow = popup.H;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (action == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing()
                        && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                    // The task runs only if no ACTION_UP arrives within 250 ms. A press outside
                    // the window bounds schedules nothing.
                    handler.postDelayed(task, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(task);
                }
                return false;
            }
            case 2: {
                QRCodeScannerActivity activity = (QRCodeScannerActivity) target;
                if (activity.scanEnabled) {
                    // Cleared first, so only the first touch after the flag is set resumes
                    // scanning.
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
