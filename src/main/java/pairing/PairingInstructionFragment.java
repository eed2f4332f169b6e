/*
 * Fragment that shows one pairing instruction step, either a static image or a Lottie animation
 * with a description, taken from TipRepository by step and accessory type. Arguments decide
 * whether Back, Next, the help icon and the notification banner appear. While the banner is
 * enabled, a ScreenBroadcastReceiver listens for detection, pairing and timeout broadcasts between
 * onResume and onPause. The PairingHelpLauncher flags helpReady, helpPending and helpFinished are
 * saved in onSaveInstanceState and restored in onCreate. onResume uses them to reshow the failure
 * dialog or to schedule a timeout on the hosting activity.
 */
package pairing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import app.analytics.Logger2;
import app.filter.ViewAnimatorListener;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import app.pairing2.PairingHelpLauncher;
import app.state2.DeviceIcons;
import app.state2.ToggleState;
import app.text.StreamUtils;
import app.tips.TipRepository;

public class PairingInstructionFragment
extends ActionBarFragment
implements View.OnClickListener {
    public static final int DEFAULT_STEP = 0;
    public Bundle savedState;
    public String accessoryType;
    public LottieAnimationView animationView;
    public ImageView instructionImage;
    public TextView descriptionText;
    public ImageView replayButton;
    public TextView notificationText;
    /**
     * Null until the first failure; after that showFailureDialog reuses the same dialog.
     */
    public AlertDialog pairingDialog;
    public View rootView;
    public boolean showBackButton;
    public boolean showNextButton;
    public boolean showHelpIcon;
    public boolean showNotificationBanner;
    public int instructionStep;
    public PairingHelpLauncher controller;
    /**
     * Bound to the main looper, so the delayed replay runs on the UI thread; onPause drops any
     * pending callbacks.
     */
    public Handler handler;
    public ScreenBroadcastReceiver pairingReceiver;

    /**
     * Sets the text and the content description from the same resource, so screen readers read
     * what is shown. notificationText must already be bound by onViewCreated.
     */
    public final void setNotificationText(int textResId) {
        this.notificationText.setText(textResId);
        this.notificationText.setContentDescription(this.getResources().getString(textResId));
    }

    /**
     * leftNavButton must already exist, which holds here because onViewCreated calls
     * setupActionBar before this.
     */
    public final void setBackButtonVisible(boolean visible) {
        this.showBackButton = visible;
        // isNavigationRoot reads showBackButton, so the field and the
        // view must change together.
        this.leftNavButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showFailureDialog() {
        Dialog dialog = this.pairingDialog;
        // An existing dialog is shown again as is, keeping its listeners and width.
        if (dialog != null) {
            dialog.show();
            return;
        }
        // The three PairingDialogListener types 0, 1 and 2 are passed to the helper in that order,
        // one per dialog button.
        this.pairingDialog = CommonHelpers.showPairingFailedDialog(this.getResources().getString(R.string.we_couldnt_add_your_device), this.getActivity(), new PairingDialogListener(this, 0), new PairingDialogListener(this, 1), new PairingDialogListener(this, 2));
        // The width is set only when the dialog is first built.
        LightingUtils.setDialogWidth(this.getActivity(), this.pairingDialog);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.handler = new Handler(Looper.getMainLooper());
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.accessoryType = arguments.getString("PAIR_ACCESSORY_TYPE");
            // Missing booleans read false, so with no arguments Back, Next, the help icon and the
            // banner stay hidden, and isNavigationRoot returns true.
            this.instructionStep = getArguments().getInt("INSTRUCTION_STEP");
            this.showBackButton = getArguments().getBoolean("SHOW_BACK_BUTTON");
            this.showNextButton = getArguments().getBoolean("SHOW_NEXT_BUTTON");
            this.showHelpIcon = getArguments().getBoolean("SHOW_GET_HELP_ICON");
            this.showNotificationBanner = getArguments().getBoolean("SHOW_NOTIFICATION_BANNER");
        }
        TipRepository.getInstance();
        // This state decides the image or animation and the description text in onViewCreated.
        PairingState pairingState = TipRepository.getTip(this.instructionStep, this.accessoryType);
        this.controller = new PairingHelpLauncher(this, pairingState);
        if (bundle != null) {
            // onSaveInstanceState writes this key only when the value is true, so the key's
            // presence alone means the dialog was up.
            if (bundle.containsKey("IS_PAIRING_TIMEOUT_DIALOG_VISIBLE")) {
                this.controller.helpReady = true;
            }
            // onSaveInstanceState always writes both keys together; if only one were present, the
            // other would read false.
            if (bundle.containsKey("IS_DEVICE_DETECTED") || bundle.containsKey("IS_DEVICE_PAIRED")) {
                PairingHelpLauncher controller = this.controller;
                boolean deviceDetected = bundle.getBoolean("IS_DEVICE_DETECTED");
                boolean devicePaired = bundle.getBoolean("IS_DEVICE_PAIRED");
                controller.helpPending = deviceDetected;
                controller.helpFinished = devicePaired;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_device_pairing_instruction, viewGroup, false);
        return this.rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This mirrors the registration condition in onResume, so the receiver is unregistered
        // only when it was registered.
        if (this.showNotificationBanner) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host.getApplicationContext()).unregisterReceiver(this.pairingReceiver);
        }
        PairingHelpLauncher controller = this.controller;
        // The dialog is dismissed but helpReady stays true, so onResume shows it again through
        // showFailureDialog.
        if (controller.helpReady) {
            PairingInstructionFragment pairingInstructionFragment = controller.host;
            Dialog dialog = pairingInstructionFragment.pairingDialog;
            if (dialog != null && dialog.isShowing()) {
                pairingInstructionFragment.pairingDialog.dismiss();
            }
        }
        // Drops a pending replay posted from onClick, so it cannot play while the fragment is
        // paused.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears the flag that the help icon sets in onClick.
        ToggleState.getInstance().isEdited = false;
        if (this.showNotificationBanner) {
            IntentFilter filter = new IntentFilter("action.new.device.detected");
            filter.addAction("action.new.accessory.paired");
            filter.addAction("action.pairing.time.out");
            // The receiver is created in onViewCreated, which runs before onResume, so it is never
            // null here.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host.getApplicationContext()).registerReceiver(this.pairingReceiver, filter);
        }
        PairingHelpLauncher controller = this.controller;
        PairingInstructionFragment pairingInstructionFragment = controller.host;
        // A pending failure dialog takes priority; when it is shown again, no timeout is
        // scheduled.
        if (controller.helpReady) {
            pairingInstructionFragment.showFailureDialog();
            return;
        }
        // Detected but not yet paired: the timeout is scheduled on the host, which is treated as a
        // WelcomeActivity whenever it is not a GatewayDiscoveryActivity.
        if (controller.helpPending && !controller.helpFinished) {
            BaseGatewayActivity activity = pairingInstructionFragment.host;
            if (activity instanceof GatewayDiscoveryActivity) {
                ((GatewayDiscoveryActivity) activity).scheduleDiscoveryTimeout();
                return;
            }
            ((WelcomeActivity) activity).scheduleTimeout();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug("je.l");
        // Must be assigned first, because the writes below go through controller.host, which is
        // this fragment.
        this.savedState = bundle;
        PairingHelpLauncher controller = this.controller;
        PairingInstructionFragment pairingInstructionFragment = controller.host;
        boolean timeoutDialogVisible = controller.helpReady;
        boolean deviceDetected = controller.helpPending;
        boolean devicePaired = controller.helpFinished;
        // Written only when true, which matches the containsKey check in onCreate.
        if (timeoutDialogVisible) {
            pairingInstructionFragment.savedState.putBoolean("IS_PAIRING_TIMEOUT_DIALOG_VISIBLE", true);
        }
        pairingInstructionFragment.savedState.putBoolean("IS_DEVICE_DETECTED", deviceDetected);
        pairingInstructionFragment.savedState.putBoolean("IS_DEVICE_PAIRED", devicePaired);
        Logger2.logDebug("je.l");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setupActionBar();
        this.instructionImage = (ImageView) this.rootView.findViewById(R.id.iv_static_image);
        this.animationView = (LottieAnimationView) this.rootView.findViewById(R.id.lav_device_pairing);
        this.descriptionText = (TextView) this.rootView.findViewById(R.id.tv_description);
        View nextButton = (Button) this.rootView.findViewById(R.id.nextButtonSafety);
        View notificationLayout = this.rootView.findViewById(R.id.notificationLayout);
        this.notificationText = (TextView) this.rootView.findViewById(R.id.notificationTextView);
        this.replayButton = (ImageView) this.rootView.findViewById(R.id.iv_replay);
        this.replayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Next is shown only when the SHOW_NEXT_BUTTON argument was true.
        nextButton.setVisibility(this.showNextButton ? View.VISIBLE : View.GONE);
        if (this.showNotificationBanner) {
            notificationLayout.setVisibility(View.VISIBLE);
            View notificationImage = notificationLayout.findViewById(R.id.notificationImageView);
            Resources resources = this.getResources();
            Resources.Theme theme = this.host.getTheme();
            // The spinner drawable uses the activity theme and is set rotating before the
            // searching text appears.
            notificationImage.setBackground(resources.getDrawable(R.drawable.ic_searching_spinner, theme));
            LightingUtils.startRotatingAnimation(notificationLayout.findViewById(R.id.notificationImageView));
            this.setNotificationText(R.string.searching);
        }
        // A new receiver is made for each new view.
        this.pairingReceiver = new ScreenBroadcastReceiver(this, 0);
        PairingHelpLauncher controller = this.controller;
        boolean showBackButton = this.showBackButton;
        PairingInstructionFragment fragment = controller.host;
        PairingState pairingState = controller.state;
        int mediaType = pairingState.screenType;
        int descriptionResId = pairingState.descriptionResId;
        // screenType 1 shows the static image; any other value shows the animation with a
        // ViewAnimatorListener of type 1 attached.
        if (mediaType == 1) {
            fragment.instructionImage.setVisibility(View.VISIBLE);
            fragment.animationView.setVisibility(View.GONE);
            int imageResId = pairingState.imageResId;
            fragment.instructionImage.setImageResource(imageResId);
        } else {
            fragment.instructionImage.setVisibility(View.GONE);
            fragment.animationView.setVisibility(View.VISIBLE);
            int animationResId = pairingState.animationResId;
            LocaleUtility.setupLottieAnimation(fragment.animationView, animationResId);
            LottieAnimationView animationView = fragment.animationView;
            ViewAnimatorListener listener = new ViewAnimatorListener(fragment, 1);
            animationView.addAnimatorListener(listener);
        }
        androidx.appcompat.app.AppCompatActivity activity = fragment.host;
        String description = activity.getResources().getString(descriptionResId);
        // When the description equals the "none" string, no formatting is done, and
        // formattedDescription keeps whatever it held before.
        if (!activity.getResources().getString(R.string.none).equals(description)) {
            // The placeholder count picks the formatting. 0 parses the text as HTML. 1 or 2 insert
            // one pair icon per placeholder; for example, one placeholder calls formatWithIcon
            // with a single drawable. A higher count only logs.
            switch (StreamUtils.countIconPlaceholders(description)) {
                case 0: {
                    pairingState.formattedDescription = new SpannableStringBuilder(Html.fromHtml(description, 0));
                    break;
                }
                case 1: {
                    SpannableStringBuilder builder = LightingUtils.formatWithIcon(description, activity.getResources().getDrawable(R.drawable.ic_pair_24_px_regular_lm, null));
                    // A null builder leaves any earlier formatted text in place.
                    if (builder != null) {
                        pairingState.formattedDescription = builder;
                    }
                    break;
                }
                case 2: {
                    SpannableStringBuilder builder = LightingUtils.formatWithTwoIcons(description, activity.getResources().getDrawable(R.drawable.ic_pair_24_px_regular_lm, null), activity.getResources().getDrawable(R.drawable.ic_pair_24_px_regular_lm, null));
                    if (builder != null) {
                        pairingState.formattedDescription = builder;
                    }
                    break;
                }
                default: {
                    Logger2.logDebug("t8.a");
                    break;
                }
            }
        }
        // Formatted text is stored on the PairingState and wins when present; otherwise the raw
        // resource string is shown.
        SpannableStringBuilder formattedDescription = pairingState.formattedDescription;
        if (formattedDescription != null) {
            fragment.descriptionText.setText(formattedDescription);
        } else {
            fragment.descriptionText.setText(descriptionResId);
        }
        // Once a device is detected, Back is hidden whatever the argument said, which also makes
        // isNavigationRoot true, and the banner reads "pairing".
        if (controller.helpPending) {
            fragment.setBackButtonVisible(false);
            fragment.setNotificationText(R.string.pairing);
            return;
        }
        fragment.setBackButtonVisible(showBackButton);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_replay: {
                RotateAnimation animation = LocaleUtility.createSpinAnimation();
                this.replayButton.startAnimation(animation);
                // Playback starts 800 ms after the replay icon begins spinning; onPause cancels it
                // if it is still pending.
                this.handler.postDelayed(this.animationView::playAnimation, 800L);
                return;
            }
            case R.id.left_navigation_btn: {
                BaseGatewayActivity baseGatewayActivity = this.host;
                if (baseGatewayActivity != null) {
                    baseGatewayActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                }
                break;
            }
            case R.id.nextButtonSafety: {
                if (this.host != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PAIR_ACCESSORY_TYPE", this.accessoryType);
                    // For example, step 1 asks the instruction flow for step 2.
                    bundle.putInt("INSTRUCTION_STEP", this.instructionStep + 1);
                    this.host.handleEvent(bundle, "SHOW_INSTRUCTION_FLOW");
                    return;
                }
                break;
            }
            case R.id.settingIconLayout: {
                this.controller.sendHelpEvent();
                // Marked edited after the help event; the next onResume resets it to false.
                ToggleState.getInstance().isEdited = true;
                return;
            }
            default: {
                Logger2.flush();
                return;
            }
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        int titleResId = DeviceIcons.getTypeNameResId(this.accessoryType);
        this.setLeftNavigationButton(R.drawable.ic_arrow_back_black, this);
        this.setActionBarTitleRes(titleResId);
        this.setActionBarInfoDescription(this.getString(titleResId));
        this.leftNavButton.setContentDescription("left_navigation_button");
        // The help icon is shown and wired only when SHOW_GET_HELP_ICON was set, and its taps
        // reach the settingIconLayout case in onClick.
        if (!this.showHelpIcon) return;
        this.settingIconLayout.setVisibility(View.VISIBLE);
        this.settingIcon.setVisibility(View.VISIBLE);
        this.settingIcon.setImageResource(R.drawable.ic_unknown_icon);
        this.settingIconLayout.setOnClickListener(this);
        this.settingIconLayout.setContentDescription("getHelp");
    }

    @Override
    public final boolean isNavigationRoot() {
        // A screen without a back button counts as the navigation root; setBackButtonVisible keeps
        // this field in step with the view.
        return !this.showBackButton;
    }
}
