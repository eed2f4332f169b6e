/*
 * Lets the user set a blind's position for the start and, for most task types, the end of a smart
 * task, using two sliders plus up and down buttons. Four values (task, device instance id, start
 * and end lengths) come in through fragment arguments, survive recreation through the saved-state
 * bundle, and are written back by BlindSeekBarListener as the sliders move. On a finished drag or
 * a button tap, sendBlindLength packs the current lengths into a bundle for the EditTimersFragment
 * held in blindListener. While resumed, accessory and group update broadcasts refresh the device
 * name and accessibility labels.
 */
package app.blinds.dialog;

import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.Logger2;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.timer.EditTimersFragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.ipso.SmartTask;

public class BlindLengthDialog extends BaseLightFragment implements View.OnClickListener {

    public final String tag = BlindLengthDialog.class.getCanonicalName();
    public String instanceId;
    public SmartTask smartTask;
    public int blindLength;
    public int timerEndBlindLength;
    public SeekBarWithProgressOverlayView turnOnSlider;
    public SeekBarWithProgressOverlayView turnOffSlider;
    public SeekBar turnOnSeekBar;
    public SeekBar turnOffSeekBar;
    public TextView nameView;
    public ImageView turnOnUpImage;
    public ImageView turnOnDownImage;
    public ImageView turnOffUpImage;
    public ImageView turnOffDownImage;
    /**
     * Created in onCreate so the same instance can be registered in onResume and unregistered in
     * onPause; each broadcast just reruns updateLabels.
     */
    public BroadcastReceiver updateReceiver2;
    /**
     * One overlay view shared by both sliders; inflated in onCreateView and attached to the root
     * layout in onViewCreated.
     */
    public TextView progressOverlay;
    /**
     * Receives SET_BLIND_LENGTH events; while null, sendBlindLength builds its bundle but delivers
     * nothing.
     */
    public EditTimersFragment blindListener;
    /**
     * Mode 0 writes timerEndBlindLength from the turn-off slider, mode 1 writes blindLength from
     * the turn-on slider.
     */
    public final BlindSeekBarListener turnOffListener = new BlindSeekBarListener(this, 0);
    public final BlindSeekBarListener turnOnListener = new BlindSeekBarListener(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments give the initial values; a saved bundle read later in onCreateView overrides
        // them after recreation.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.smartTask = (SmartTask) arguments.getSerializable("SMART_TASK_OBJECT");
            this.instanceId = arguments.getString("INSTANCE_ID");
            this.blindLength = arguments.getInt("BLIND_LENGTH");
            this.timerEndBlindLength = arguments.getInt("TIMER_END_BLIND_LENGTH");
        }
        this.updateReceiver2 = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { updateLabels(); }
        };
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.blind_dialog, viewGroup, false);
        Dialog dialog = getDialog();
        // Styles the window only when a dialog with a window exists; requestFeature has to run
        // before the window's content is set, so it happens during view creation.
        if (!(dialog == null || dialog.getWindow() == null)) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().requestFeature(1);
        }
        // Saved state wins over arguments, so slider changes made before a recreation are kept.
        if (bundle != null) {
            this.instanceId = bundle.getString("INSTANCE_ID");
            this.blindLength = bundle.getInt("BLIND_LENGTH");
            this.timerEndBlindLength = bundle.getInt("TIMER_END_BLIND_LENGTH");
            this.smartTask = (SmartTask) bundle.getSerializable("SMART_TASK_OBJECT");
        }
        // Passing viewGroup with attach false only supplies layout params; the overlay joins the
        // view tree in onViewCreated.
        this.progressOverlay = (TextView) layoutInflater.inflate(R.layout.progress_overlay_view, viewGroup, false);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so labels are refreshed only while the dialog
        // is resumed.
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(this.updateReceiver2);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.accessory.updated");
        intentFilter.addAction("action.group.updated");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(this.updateReceiver2, intentFilter);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the same four keys that onCreate reads, holding the slider-edited lengths rather
        // than the original arguments.
        bundle.putSerializable("SMART_TASK_OBJECT", this.smartTask);
        bundle.putString("INSTANCE_ID", this.instanceId);
        bundle.putInt("BLIND_LENGTH", this.blindLength);
        bundle.putInt("TIMER_END_BLIND_LENGTH", this.timerEndBlindLength);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.nameView = (TextView) view.findViewById(R.id.accName);
        TextView textView = (TextView) view.findViewById(R.id.descriptionTextView);
        this.turnOnSlider = (SeekBarWithProgressOverlayView) view.findViewById(R.id.turnOnBlindLengthSlider);
        this.turnOffSlider = (SeekBarWithProgressOverlayView) view.findViewById(R.id.turnOffBlindLengthSlider);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.colorDialogRootLayout);
        this.turnOnUpImage = (ImageView) view.findViewById(R.id.turnOnUpImageView);
        this.turnOnDownImage = (ImageView) view.findViewById(R.id.turnOnDownImageView);
        this.turnOffUpImage = (ImageView) view.findViewById(R.id.turnOffUpImageView);
        this.turnOffDownImage = (ImageView) view.findViewById(R.id.turnOffDownImageView);
        // The overlay belongs to the root layout, whose on-screen x coordinate BlindLayoutListener
        // later passes to each slider.
        relativeLayout.addView(this.progressOverlay);
        this.turnOnSlider.setOverlayTextView(this.progressOverlay);
        this.turnOffSlider.setOverlayTextView(this.progressOverlay);
        this.turnOnSeekBar = this.turnOnSlider.getSeekBar();
        this.turnOffSeekBar = this.turnOffSlider.getSeekBar();
        // Type 4 shows only the start slider with its description hidden; sendBlindLength then
        // leaves out the end length.
        if (this.smartTask.getSmartTaskType() == 4) {
            view.findViewById(R.id.turnOnLengthLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.turnOffLengthLayout).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.turnOnDescText)).setVisibility(View.GONE);
            textView.setText(getContext().getResources().getString(R.string.set_the_blind_to_go_up_or_down));
        } else {
            view.findViewById(R.id.turnOnLengthLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.turnOffLengthLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.turnOnDescText)).setVisibility(View.VISIBLE);
            textView.setText(getContext().getResources().getString(R.string.set_the_desired_height_of_your));
            // For type 2, each side is enabled only for one on/off value of its action: the start
            // controls when the start action's onOff is 1, the end controls when the end action's
            // onOff is 0. Other types keep the default enabled state.
            if (this.smartTask.getSmartTaskType() == 2) {
                if (this.smartTask.getStartAction().getOnOff() == 1) {
                    this.turnOnUpImage.setImageResource(R.drawable.ic_blinds_up_normal);
                    this.turnOnDownImage.setImageResource(R.drawable.ic_blinds_down_normal);
                    this.turnOnUpImage.setEnabled(true);
                    this.turnOnDownImage.setEnabled(true);
                    this.turnOnSeekBar.setEnabled(true);
                } else {
                    this.turnOnUpImage.setImageResource(R.drawable.ic_blinds_up_disabled);
                    this.turnOnDownImage.setImageResource(R.drawable.ic_blinds_down_disabled);
                    this.turnOnUpImage.setEnabled(false);
                    this.turnOnDownImage.setEnabled(false);
                    this.turnOnSeekBar.setEnabled(false);
                }
                if (this.smartTask.getEndAction().getOnOff() == 0) {
                    this.turnOffUpImage.setImageResource(R.drawable.ic_blinds_up_normal);
                    this.turnOffDownImage.setImageResource(R.drawable.ic_blinds_down_normal);
                    this.turnOffUpImage.setEnabled(true);
                    this.turnOffDownImage.setEnabled(true);
                    this.turnOffSeekBar.setEnabled(true);
                } else {
                    this.turnOffUpImage.setImageResource(R.drawable.ic_blinds_up_disabled);
                    this.turnOffDownImage.setImageResource(R.drawable.ic_blinds_down_disabled);
                    this.turnOffUpImage.setEnabled(false);
                    this.turnOffDownImage.setEnabled(false);
                    this.turnOffSeekBar.setEnabled(false);
                }
            }
        }
        // All four buttons and the close icon share onClick, which switches on the view id.
        view.findViewById(R.id.closeIcon).setOnClickListener(this);
        this.turnOnUpImage.setOnClickListener(this);
        this.turnOnDownImage.setOnClickListener(this);
        this.turnOffUpImage.setOnClickListener(this);
        this.turnOffDownImage.setOnClickListener(this);
        this.turnOnSlider.setOnSeekBarChangeListener(this.turnOnListener);
        this.turnOffSlider.setOnSeekBarChangeListener(this.turnOffListener);
        // Registered on each seek bar's observer so the listener can remove itself from that same
        // observer after the first layout.
        this.turnOnSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new BlindLayoutListener(this, relativeLayout, 0));
        this.turnOffSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new BlindLayoutListener(this, relativeLayout, 1));
        DeviceUiUtils.applyDefaultSliderStyle(getContext(), this.turnOnSeekBar);
        DeviceUiUtils.applyDefaultSliderStyle(getContext(), this.turnOffSeekBar);
        // Restores each slider to the value carried in arguments or saved state; updateLabels then
        // fills in the name, which needs nameView and the seek bars bound above.
        this.turnOnSeekBar.setProgress(this.blindLength);
        this.turnOffSeekBar.setProgress(this.timerEndBlindLength);
        updateLabels();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIcon:
                dismiss();
                return;
            case R.id.turnOffDownImageView:
                // sendBlindLength reads the fields, not the seek bar, so it sends the new value
                // only once the progress change has reached BlindSeekBarListener, which stores it
                // in timerEndBlindLength.
                this.turnOffSeekBar.setProgress(100);
                sendBlindLength();
                return;
            case R.id.turnOffUpImageView:
                this.turnOffSeekBar.setProgress(0);
                sendBlindLength();
                return;
            case R.id.turnOnDownImageView:
                this.turnOnSeekBar.setProgress(100);
                sendBlindLength();
                return;
            case R.id.turnOnUpImageView:
                this.turnOnSeekBar.setProgress(0);
                sendBlindLength();
                return;
            default:
                view.getId();
                Logger2.logDebug(this.tag);
                return;
        }
    }

    /**
     * Builds a bundle with BLIND_LENGTH and INSTANCE_ID, plus TIMER_END_BLIND_LENGTH unless the
     * task type is 4; e.g. a type-2 task with start 30 and end 70 sends both 30 and 70, while a
     * type-4 task sends only its start length.
     */
    public final void sendBlindLength() {
        Bundle bundle = new Bundle();
        bundle.putInt("BLIND_LENGTH", this.blindLength);
        if (this.smartTask.getSmartTaskType() != 4) {
            bundle.putInt("TIMER_END_BLIND_LENGTH", this.timerEndBlindLength);
        }
        bundle.putString("INSTANCE_ID", this.instanceId);
        EditTimersFragment editTimersFragment = this.blindListener;
        if (editTimersFragment != null) {
            editTimersFragment.handleEvent(bundle, "SET_BLIND_LENGTH");
        }
    }

    /**
     * Does nothing while getGroupManager returns null. The display name is resolved from
     * instanceId and reused as a prefix for accessibility descriptions with no separator: a name
     * of Kitchen gives KitchenRollUpEnd and KitchenSliderStart.
     */
    public final void updateLabels() {
        if (this.getGroupManager() != null) {
            String name = DeviceNameResolver.getAccessoryDisplayName(getContext(), this.getGroupManager().findDevice(this.instanceId));
            this.nameView.setText(name);
            this.nameView.setContentDescription(name);
            this.turnOffUpImage.setContentDescription(name + "RollUpEnd");
            this.turnOffDownImage.setContentDescription(name + "RollDownEnd");
            this.turnOnUpImage.setContentDescription(name + "RollUpStart");
            this.turnOnDownImage.setContentDescription(name + "RollDownStart");
            this.turnOnSeekBar.setContentDescription(name + "SliderStart");
            this.turnOffSeekBar.setContentDescription(name + "SliderEnd");
        }
    }
}
