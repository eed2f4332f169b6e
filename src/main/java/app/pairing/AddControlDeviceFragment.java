/*
 * Guides the user through adding a second control device in two steps: a reset screen, then a
 * clone screen. CloneScreenState.isCloneScreen records which step is showing. onCreate restores
 * the flag from the saved bundle and onSaveInstanceState writes it back, so a recreated fragment
 * reopens on the same step. onViewCreated binds the views and draws the current step. The next
 * button, the action bar back button and the hardware back key (through BackKeyListener) then move
 * between steps or leave, and the flag is flipped after each move. The help view sends a
 * troubleshoot event whose type depends on the step.
 */
package app.pairing;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.controldevice.CloneScreenState;
import app.filter2.ActionBarFragment;
import app.support.TextHelpers;

public class AddControlDeviceFragment extends ActionBarFragment
        implements View.OnClickListener {

    /**
     * Built in onCreate with this fragment; its isCloneScreen is true while the clone step is
     * shown and false on the reset step.
     */
    public CloneScreenState cloneState;
    public Button nextButton;
    public TextView descriptionText;
    public ImageView deviceImage;
    public ScrollView scrollView;
    public TextView titleText;

    /**
     * Each show method sets the button, title, description and image together, so either one fully
     * redraws the screen whatever step was showing before; scrolling to the top first makes the
     * new step start at its heading.
     */
    public void showCloneInstructions() {
        scrollView.scrollTo(0, 0);
        nextButton.setText(R.string.done);
        titleText.setText(R.string.clone);
        descriptionText.setText(R.string.next_press_and_hold_the_pairin);
        deviceImage.setImageResource(R.drawable.img_clone);
    }

    public void showResetInstructions() {
        scrollView.scrollTo(0, 0);
        nextButton.setText(R.string.next);
        titleText.setText(R.string.reset);
        // The reset description is an HTML-formatted string resource, parsed with Html.fromHtml so
        // its markup renders as styling; the clone step's description is set as a plain string.
        descriptionText.setText(Html.fromHtml(getString(R.string
                .to_add_a_second_control_device_)));
        deviceImage.setImageResource(R.drawable.img_reset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloneState = new CloneScreenState(this);
        // With no saved bundle (first creation) the flag is false, so the screen starts on the
        // reset step.
        boolean isCloneState = savedInstanceState != null && savedInstanceState.
                getBoolean("IS_CLONE_SCREEN");
        cloneState.isCloneScreen = isCloneState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.add_control_device_layout, container,
                        false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("IS_CLONE_SCREEN", cloneState.isCloneScreen);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
        view.findViewById(R.id.notificationLayout).setVisibility(View.GONE);
        nextButton = view.findViewById(R.id.nextButtonOnBoard);
        deviceImage = view.findViewById(R.id.device_image);
        titleText = view.findViewById(R.id.input_device_title_3);
        descriptionText = view.findViewById(R.id.description);
        scrollView = view.findViewById(R.id.accessoryScrollView);
        view.findViewById(R.id.next_Button_Layout).setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.get_help_view).setOnClickListener(this);
        // Draws the restored step; this relies on cloneState having been built in onCreate, which
        // runs before onViewCreated.
        AddControlDeviceFragment screen = (AddControlDeviceFragment) cloneState.screen;
        if (cloneState.isCloneScreen) {
            screen.showCloneInstructions();
        } else {
            screen.showResetInstructions();
        }
        setLeftNavigationButton(R.drawable.ic_arrow_back_white, this);
        showActionBarTitle(R.string.add_control_device);
        // The root view must be focusable and focused to receive key events; without this
        // BackKeyListener would never see the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next button advances: on the reset step it shows the clone step, and on the
            // clone step it leaves the screen through the host's back handling. The flag is
            // flipped in both cases.
            case R.id.nextButtonOnBoard: {
                AddControlDeviceFragment screen = (AddControlDeviceFragment) cloneState.screen;
                if (cloneState.isCloneScreen) {
                    screen.host.onBackPressed();
                } else {
                    screen.showCloneInstructions();
                }
                cloneState.isCloneScreen ^= true;
                break;
            }
            // The action bar back button goes the other way: from clone back to reset, or from
            // reset out of the screen. BackKeyListener applies the same rule to the hardware key.
            case R.id.left_navigation_btn: {
                AddControlDeviceFragment screen = (AddControlDeviceFragment) cloneState.screen;
                if (cloneState.isCloneScreen) {
                    screen.showResetInstructions();
                } else {
                    screen.host.onBackPressed();
                }
                cloneState.isCloneScreen ^= true;
                break;
            }
            case R.id.get_help_view: {
                ActionBarFragment screen = (AddControlDeviceFragment) cloneState.screen;
                // The TroubleshootType sent with the help event is one of two values, chosen by
                // whether the clone step is showing.
                Bundle bundle = TextHelpers.bundleWithInt(cloneState.isCloneScreen ? 524 : 523, "TroubleshootType");
                screen.host.handleEvent(bundle, "GET_HELP_ADD_CONTROL_DEVICE");
                break;
            }
        }
    }
}
