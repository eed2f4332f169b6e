/*
 * Shows one gateway discovery or connection error screen and reacts to the user's choice on it.
 * onCreateView reads an error type and a flow flag from the arguments. onViewCreated binds the
 * views and switches on the error type to set the picture, texts, detail rows and the labels and
 * visibility of the buttons and links. onClick routes taps by view id, and for the primary button
 * and the troubleshoot link it also compares their current label with string resources, so the
 * labels chosen in onViewCreated decide what a tap does. The flags dialogVisible,
 * disconnectDialogVisible and progressHidden are written in onPause and onSaveInstanceState, read
 * back in onViewCreated and replayed in onResume, which for error 22009 also registers a local
 * receiver and a timeout that onPause cancels.
 */
package app.filter2;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;

import app.analytics.Logger2;
import app.gateway.BaseGatewayActivity;
import app.gateway2.GatewayFindFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state2.ToggleState;
import pairing.ScreenBroadcastReceiver;

import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick method handles every clickable view here,
 * told apart by view id.
 */
public class GatewayErrorFragment extends ActionBarFragment implements View.OnClickListener{

    /**
     * The canonical class name, passed as the tag to every Logger2 call in this class.
     */
    public final String logTag = GatewayErrorFragment.class.getCanonicalName();
    public static final int ERROR_NONE=0;

    /**
     * Read from the GATEWAY_ERROR_TYPE argument. It stays 0 when there are no arguments or the key
     * is missing, and no case of the onViewCreated switch matches 0, so the layout defaults
     * remain.
     */
    public int errorType;
    public View rootView;
    /**
     * Restored from IS_DIALOG_VISIBLE. When it is true, onResume reopens the connect dialog.
     */
    public boolean dialogVisible = false;
    /**
     * Set by showDisconnectDialog and recomputed in onPause from whether that dialog is still
     * showing. It is saved under IS_DISCONNECT_DIALOG_VISIBLE, and when it is true onResume shows
     * the dialog again.
     */
    public boolean disconnectDialogVisible = false;
    public ImageView errorImage;
    public ImageView errorOutlineImage;
    public FrameLayout imageErrorContainer;
    public RelativeLayout deviceContainer;
    public AppCompatImageView deviceIcon;
    public TextView headingText;
    public TextView messageText;
    /** Whether the help icon is shown in the action bar */
    public boolean showHelpIcon = true;
    public Button tryAgainButton;
    public Button tryAgainManuallyButton;
    public Button typeInManuallyButton;
    public TextView troubleshootWithManuallyText;
    public TextView troubleshootText;
    public LinearLayout detailContainer;
    /**
     * True while the disconnect spinner is hidden. onPause sets it from the progress bar's real
     * visibility, and onSaveInstanceState stores it inverted as IS_PROGRESS_DIALOG_SHOWING.
     */
    public boolean progressHidden = true;
    public ProgressBar progressBar;
    public TextView disconnectingMessage;
    public LinearLayout buttonLayout;
    public LinearLayout typeInManuallyLayout;
    /**
     * Created only in onResume for error 22009, together with the receiver registration. While it
     * is null, unregisterReceiver does nothing.
     */
    public Handler timeoutHandler;
    /**
     * Read from GATEWAY_DISCOVERY_ERROR_FLOW. The code tests for 0 and 1 to choose back-stack
     * behaviour and some visibilities for errors 22020 to 22024. Any other value matches neither
     * branch.
     */
    public int discoveryErrorFlow;

    /**
     * The dialog references are kept so that onPause can dismiss them before the fragment leaves
     * the screen.
     */
    public Dialog connectDialog;
    public Dialog disconnectDialog;

    /**
     * Replaces the detail rows with one inflated row per string id, in argument order. For
     * example, case 22001 passes three ids and gets three rows. A call with no ids just empties
     * the container.
     */
    public final void showErrorDetails(int ... messageIds) {
        // Clearing first keeps rows from an earlier call from piling up.
        detailContainer.removeAllViews();

        if (messageIds.length > 0) {
            for (int messageId : messageIds) {
                // The parent is passed so the row gets its layout params, but attachToRoot is
                // false because addView below attaches it exactly once.
                View row = LayoutInflater.from(getActivity()).inflate(R.layout.layout_row_error_detail, detailContainer, false);
                ((TextView)row.findViewById(R.id.tv_error_detail)).setText(messageId);
                detailContainer.addView(row);
            }
        }
    }

    /**
     * Used by the cases that show detail rows, so that the heading and message start at the same
     * edge as those rows.
     */
    public final void alignTextStart() {
        headingText.setGravity(Gravity.START);
        messageText.setGravity(Gravity.START);
    }

    /**
     * Returns true when this screen has handled back navigation itself. For 22009, 22006, 22007,
     * 22016 and 22013 it finishes the activity if one is attached, and returns true even when none
     * is. For 22023 in flow 0 it pops to the GatewayFindFragment entry, or returns false if host
     * is null. Every other type returns false.
     */
    @Override
    public final boolean isNavigationRoot(){
        Logger2.logTrace(logTag);
        if(errorType==22009||errorType==22006||errorType==22007||errorType==22016||errorType==22013) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        else if(errorType==22023 && discoveryErrorFlow == 0) {
            if(host!=null)
                host.popBackStackToName(1, GatewayFindFragment.class.getCanonicalName());
            else
                return false;
        }else {
            return false;
        }
        return true;
    }

    /**
     * Guarded by timeoutHandler because the receiver is registered only in onResume, where that
     * handler is created. removeCallbacksAndMessages(null) drops the pending timeout so it cannot
     * run after the pause.
     */
    public final void unregisterReceiver() {
        Logger2.logDebug(logTag);
        if (null != timeoutHandler) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gatewayReceiver);
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Final, so the same instance is registered in onResume and unregistered in onPause. It is
     * built with this fragment and the value 23.
     */
    public final ScreenBroadcastReceiver gatewayReceiver = new ScreenBroadcastReceiver(this,23);

    /**
     * Branches on progressHidden, so callers set that flag first. When the flag is true it only
     * hides the spinner and the message. Otherwise it shows the spinner, hides the heading,
     * message, detail rows, action buttons and help icon, and turns the troubleshoot link into a
     * plain disconnecting label.
     */
    public final void showDisconnectingState() {
        Logger2.flush();
        if (progressHidden) {
            disconnectingMessage.setVisibility(View.GONE);
            LightingUtils.hideView(progressBar);
        } else {
            Logger2.flush();
            LightingUtils.showSpinner(getActivity(), progressBar);
            headingText.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            troubleshootText.setVisibility(View.VISIBLE);
            troubleshootText.setText(R.string.disconnecting_new);
            // Setting the flags to 0 drops the underline that onViewCreated added to this link.
            troubleshootText.setPaintFlags(0);
            // INVISIBLE rather than GONE keeps the buttons' space, so the spinner layout does not
            // shift.
            tryAgainButton.setVisibility(View.INVISIBLE);
            tryAgainManuallyButton.setVisibility(View.INVISIBLE);
            typeInManuallyButton.setVisibility(View.INVISIBLE);
            troubleshootWithManuallyText.setVisibility(View.GONE);
            settingIcon.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            // Recording this keeps the help icon's state in step with the hidden icon for later
            // checks.
            showHelpIcon = false;
            Logger2.flush();
        }
        Logger2.flush();
    }

    /**
     * The dialog's two buttons get GatewayClickListener instances with codes 0 and 1. The
     * reference is stored for onPause. This method does not change dialogVisible.
     */
    public final void showConnectDialog() {
        Logger2.flush();
        connectDialog = CommonHelpers.showTimerNotSetDialog(getResources().getString(R.string.connect_to_new_gateway), getResources().getString(R.string.connecting_will_disconnect_you), getActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.confirm), new GatewayClickListener(this, 0), new GatewayClickListener(this, 1));
        LightingUtils.setDialogWidth(getActivity(), connectDialog);
        Logger2.flush();
    }

    /**
     * The flag is set before the dialog is built, so a state save while the dialog is open records
     * it. The dialog's two buttons use listener codes 2 and 3.
     */
    public final void showDisconnectDialog() {
        Logger2.flush();
        disconnectDialogVisible = true;
        disconnectDialog = CommonHelpers.showDeleteDialog(getResources().getString(R.string.disconnect_from_gateway), getResources().getString(R.string.are_you_sure_you_want_to_disco), getActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.disconnect_new), new GatewayClickListener(this, 2), new GatewayClickListener(this, 3));
        LightingUtils.setDialogWidth(getActivity(), disconnectDialog);
        Logger2.flush();
    }

    @Override
    public final void onCreate(Bundle savedInstValues){
        // savedInstValues is not read here; restoring happens in onViewCreated.
        super.onCreate(savedInstValues);
    }

    /**
     * The broadcast goes out on every view creation, including re-creation after a configuration
     * change. The layout is inflated with attachToRoot false, as a fragment view must be. The
     * arguments are read before onViewCreated runs its switch on errorType.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle arg2){
        Logger2.logDebug(logTag);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action.error.fragment.view"));
        rootView = inflater.inflate(R.layout.fragment_gateway_discovery_error, viewGroup, false);
        Bundle bundle = getArguments();
        if(null!=bundle){
            errorType = getArguments().getInt("GATEWAY_ERROR_TYPE");
            discoveryErrorFlow = getArguments().getInt("GATEWAY_DISCOVERY_ERROR_FLOW");
        }
        // Clears the shared title and note on the ToggleState singleton each time this screen's
        // view is built.
        ToggleState.getInstance().title = "";
        ToggleState.getInstance().note = "";
        Logger2.logDebug(logTag);
        return rootView;
    }

    /**
     * Binds the views, applies the layout for errorType, then applies saved state. The saved state
     * comes last so that a disconnect in progress overrides the per-type layout.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);
        errorImage = (ImageView) rootView.findViewById(R.id.img_error);
        errorOutlineImage = (ImageView) rootView.findViewById(R.id.img_error_outline);
        deviceContainer = (RelativeLayout) rootView.findViewById(R.id.fl_device_container);
        deviceIcon = (AppCompatImageView) rootView.findViewById(R.id.iv_error_device_icon);
        imageErrorContainer = (FrameLayout) rootView.findViewById(R.id.image_error_container);
        headingText = (TextView) rootView.findViewById(R.id.txt_error_heading);
        messageText = (TextView) rootView.findViewById(R.id.txt_error_message);
        tryAgainButton = (Button) rootView.findViewById(R.id.btn_try_again);
        tryAgainManuallyButton = (Button) rootView.findViewById(R.id.btn_try_again_with_manually);
        typeInManuallyButton = (Button) rootView.findViewById(R.id.btn_type_in_manually);
        troubleshootText = (TextView) rootView.findViewById(R.id.txt_troubleshoot);
        progressBar = (ProgressBar) rootView.findViewById(R.id.disconnectProgressBar);
        // The spinner starts hidden. Only showDisconnectingState brings it back.
        progressBar.setVisibility(View.GONE);
        disconnectingMessage = (TextView) rootView.findViewById(R.id.txt_disconnecting_msg);
        troubleshootWithManuallyText = (TextView) rootView.findViewById(R.id.txt_troubleshoot_with_manually);

        // Both links get the generic troubleshoot label first. Most cases overwrite
        // troubleshootText, but any case that keeps this label makes a tap send
        // TROUBLESHOOT_EVENT.
        troubleshootText.setText(R.string.troubleshoot);
        troubleshootWithManuallyText.setText(R.string.troubleshoot);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_layout);
        typeInManuallyLayout = (LinearLayout) rootView.findViewById(R.id.type_in_manually);
        // The try-again button and both troubleshoot links get a listener for every error type.
        // The two buttons in the type-in-manually layout are wired only in case 22016.
        tryAgainButton.setOnClickListener(this);
        troubleshootText.setOnClickListener(this);
        troubleshootWithManuallyText.setOnClickListener(this);
        // OR-ing in the underline flag keeps the paint flags the text view already has.
        troubleshootText.setPaintFlags(troubleshootText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.ll_detail_container);
        Logger2.logDebug(logTag);
        setupActionBar();
        // The help icon is wired here, using showHelpIcon as it stands now, which is true on a new
        // instance. Cases below that turn the icon off must also hide settingIcon directly,
        // because this check has already run.
        if (null!=settingIcon && null!=settingIconLayout) {
            if (showHelpIcon) {
                settingIcon.setImageResource(R.drawable.get_help_24x24);
                settingIcon.setVisibility(View.VISIBLE);
                settingIconLayout.setVisibility(View.VISIBLE);
                settingIconLayout.setOnClickListener(GatewayErrorFragment.this);
            } else {
                settingIcon.setVisibility(View.GONE);
                settingIconLayout.setVisibility(View.GONE);
            }
        }
        int gatewayError = errorType;
        // Only errors 22020 to 22024 get the back arrow. Its taps go to the left_navigation_btn
        // branch of onClick.
        switch (gatewayError) {
            case 22020:
            case 22021:
            case 22022:
            case 22023:
            case 22024:
                leftNavButton.setVisibility(View.VISIBLE);
                leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
                leftNavButton.setOnClickListener(this);
                break;
        }
        int errorType = gatewayError;
        Logger2.logDebug(logTag);
        // The outline animation is cleared and the outline hidden before the switch, so only case
        // 22009 shows it again.
        errorOutlineImage.clearAnimation();
        errorOutlineImage.setVisibility(View.GONE);
        // The try-again button starts visible. Cases that need no retry hide it themselves.
        tryAgainButton.setVisibility(View.VISIBLE);
        switch (errorType) {
            // Swaps the picture container for the gateway device icon and lists three checks. The
            // troubleshoot link gets the IP-entry label, which onClick turns into
            // TYPE_IN_MANUALLY_CLICKED with error 22014.
            case 22001:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_gateway_icon_64_black);
                headingText.setText(R.string.unable_to_find_gateway);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_you);
                showErrorDetails(
                        R.string.connect_to_your_router_with_cable,
                        R.string.connect_to_the_same_wifi,
                        R.string.restart_gateway_and_indicators);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.enter_the_gateway_ip_manually);
                alignTextStart();
                break;
            // Uses the same device layout with three checks. The disconnect_gateway link label
            // makes onClick open the disconnect dialog.
            case 22018:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_gateway_icon_64_black);
                headingText.setText(R.string.unable_to_find_the_gateway);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_your_gateway);
                showErrorDetails(
                        R.string.is_connected_to_your_router,
                        R.string.is_connected_to_same_wifi_network,
                        R.string.displays_a_steady_light_on_all_three);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.disconnect_gateway);
                alignTextStart();
                break;
            // Hides the help icon, setting both the flag and the view. The connect_to_old_wifi
            // link label makes onClick open the system Wi-Fi settings.
            case 22019:
                errorImage.setImageResource(R.drawable.img_wifi_error);
                headingText.setText(R.string.unable_to_connect_to_ikea_home);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.you_have_connected_to_a_different);
                showErrorDetails(
                        R.string.select_add_gateway,
                        R.string.if_you_like_to_use_the_old_wifi);
                tryAgainButton.setText(R.string.add_gateway_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.connect_to_old_wifi);
                showHelpIcon = false;
                settingIcon.setVisibility(View.GONE);
                alignTextStart();
                break;
            // The enter_the_qr_manually link label is one of those onClick maps to
            // TYPE_IN_MANUALLY_CLICKED with error 22014.
            case 22002:
                errorImage.setImageResource(R.drawable.img_scan_error);
                headingText.setText(R.string.scanning_failed);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_you);
                showErrorDetails(
                        R.string.scan_the_qr_code_at_the_back,
                        R.string.have_connect_the_gateway_to_the_same);
                tryAgainButton.setText(R.string.scan_again);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.enter_the_qr_manually);
                alignTextStart();
                break;
            // The connect_to_old_gateway link label makes onClick send the
            // discover_again_and_reconnect local broadcast.
            case 22007:
                errorImage.setImageResource(R.drawable.img_new_gateway);
                headingText.setText(R.string.new_gateway_found_new);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.we_could_not_connect_to_the_current);
                showErrorDetails(
                        R.string.select_connect,
                        R.string.if_you_would_like_to_use_the_old_gateway);
                tryAgainButton.setText(R.string.connect_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setVisibility(View.VISIBLE);
                troubleshootText.setText(R.string.connect_to_old_gateway);
                alignTextStart();
                break;
            // Shows no buttons and no help. The outline image gets a rotating animation, loaded
            // only while an activity is attached because it needs a context. onResume adds the
            // receiver and the timeout for this type.
            case 22009:
                errorImage.setImageResource(R.drawable.img_gateway_main_white);
                errorOutlineImage.setBackgroundResource(R.drawable.img_gateway_outline_white);
                errorOutlineImage.setVisibility(View.VISIBLE);
                headingText.setText(R.string.gateway_is_rebooting);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.this_should_only_take_about_mi);
                tryAgainButton.setVisibility(View.INVISIBLE);
                troubleshootText.setVisibility(View.GONE);
                settingIcon.setVisibility(View.GONE);
                showHelpIcon = false;
                if (getActivity() != null)
                    errorOutlineImage.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gateway_rotate_anim));
                break;
            // In flow 1 the screen offers try-again and disconnect and hides the back arrow. In
            // any other flow, the button is GONE while the link is only INVISIBLE and keeps its
            // space.
            case 22023:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_gateway_icon_64_black);
                headingText.setText(R.string.unable_to_connect_to_gateway);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_restart_your_gateway_by_unplugging);

                if (discoveryErrorFlow == 1) {
                    tryAgainButton.setText(R.string.try_again_);
                    tryAgainButton.setVisibility(View.VISIBLE);
                    troubleshootText.setText(R.string.disconnect_gateway);
                    troubleshootText.setVisibility(View.VISIBLE);
                    leftNavButton.setVisibility(View.INVISIBLE);
                } else {
                    tryAgainButton.setVisibility(View.GONE);
                    troubleshootText.setVisibility(View.INVISIBLE);
                }
                break;
            // The button label comes from the same connect_to_wifi resource that onClick compares
            // against, so a tap opens the system Wi-Fi settings. The link label
            // help_connect_to_gateway sends TROUBLESHOOT_EVENT.
            case 22006:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_wifi_icon_64_black);
                headingText.setText(R.string.unable_to_connect_to_ikea_home);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.to_connect_to_ikea_home);
                tryAgainButton.setText(getString(R.string.connect_to_wifi));
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.help_connect_to_gateway);
                showHelpIcon = false;
                settingIcon.setVisibility(View.GONE);
                break;
            // Offers a retry only, with no troubleshoot link and no help icon.
            case 22015:
                errorImage.setImageResource(R.drawable.img_warning_notification_white);
                headingText.setText(R.string.oops);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.we_couldnt_connect_to_your_dev);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setVisibility(View.GONE);
                settingIcon.setVisibility(View.GONE);
                showHelpIcon = false;
                break;
            // Shows a retry and two checks. The link is hidden, so the only other way out is the
            // back arrow set up above.
            case 22021:
                errorImage.setImageResource(R.drawable.phone_gateway_router);
                headingText.setText(R.string.gateway_may_not_be_connected);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_you);
                showErrorDetails(
                        R.string.connect_the_gateway_to_your_router,
                        R.string.check_that_this_mobile_device);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setVisibility(View.GONE);
                alignTextStart();
                break;
            case 22020:
                errorImage.setImageResource(R.drawable.phone_gateway_unplugged);
                headingText.setText(R.string.gateway_may_not_be_plugged);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_you);
                showErrorDetails(
                        R.string.plug_int_the_gateway_with_the,
                        R.string.meanwhile_connect_the_gateway,
                        R.string.check_that_this_mobile_device_is);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setVisibility(View.GONE);
                alignTextStart();
                break;
            // The manual IP link is kept in flow 1, only made INVISIBLE so the layout does not
            // move. In other flows it is shown.
            case 22022:
                errorImage.setImageResource(R.drawable.img_wifi_error);
                headingText.setText(R.string.wifi_network_may_be_different);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.please_make_sure_you);
                showErrorDetails(
                        R.string.connect_to_wifi_network,
                        R.string.if_you_are_still_unable);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setText(R.string.enter_the_gateway_ip_manually);
                if (discoveryErrorFlow == 1) {
                    troubleshootText.setVisibility(View.INVISIBLE);
                } else {
                    troubleshootText.setVisibility(View.VISIBLE);
                }
                alignTextStart();
                break;
            // The three error types share one layout. The heading, message and link label differ
            // by the shared counter and by the type.
            case 22004:
            case 22013:
            case 22017:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_gateway_icon_64_black);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                messageText.setVisibility(View.VISIBLE);
                // The first failure lists the checks, later ones ask for a restart
                int errorScreenCount = ToggleState.getInstance().errorScreenCount;
                ToggleState.getInstance().errorScreenCount = errorScreenCount + 1;
                if (errorScreenCount == 0) {
                    headingText.setText(R.string.unable_to_connect_to_gateway);
                    messageText.setText(R.string.please_make_sure_your_gateway);
                    showErrorDetails(
                            R.string.is_connected_to_your_router,
                            R.string.is_connect_to_the_same_wifi_network,
                            R.string.displays_a_steady_light_on_all_three);
                } else {
                    headingText.setText(R.string.sorry_still_unable_to_connect);
                    messageText.setText(R.string.please_restart_your_gateway_and_select);
                }
                // Only 22013 offers disconnecting. 22004 and 22017 get the manual-connect label,
                // which onClick maps to TYPE_IN_MANUALLY_CLICKED with error 22014.
                if (errorType == 22013) {
                    troubleshootText.setText(R.string.disconnect_gateway);
                } else {
                    troubleshootText.setText(R.string.connect_to_gateway_manually);
                }
                alignTextStart();
                break;
            // Replaces the normal button row with the type-in-manually row. Its second button is
            // relabelled to disconnect, and onClick opens the disconnect dialog for it when the
            // type is 22016.
            case 22016:
                imageErrorContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.ic_gateway_icon_64_black);
                headingText.setText(R.string.oops);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.we_cant_connect_to_your_gatewa);
                typeInManuallyLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                tryAgainManuallyButton.setText(R.string.try_again_);
                tryAgainManuallyButton.setAllCaps(false);
                typeInManuallyButton.setText(R.string.disconnect_new);
                typeInManuallyButton.setOnClickListener(this);
                tryAgainManuallyButton.setOnClickListener(this);
                troubleshootWithManuallyText.setVisibility(View.GONE);
                break;
            // Shows two detail rows and a retry, with no troubleshoot link.
            case 22024:
                errorImage.setImageResource(R.drawable.ic_gateway_update_failure);
                headingText.setText(R.string.a_critical_update_is_in_progress);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.your_app_will_be_unable_to_connect_);
                showErrorDetails(
                        R.string.do_not_factory_reset_your_gateway,
                        R.string.ensure_your_gateway_is_connected_to_);
                tryAgainButton.setText(R.string.try_again_);
                tryAgainButton.setAllCaps(false);
                troubleshootText.setVisibility(View.GONE);
                alignTextStart();
                break;
        }
        Logger2.logDebug(logTag);
        // Only a re-created view restores these flags. On a first creation they keep their field
        // values.
        if (savedInstanceState != null) {
            dialogVisible = savedInstanceState.getBoolean("IS_DIALOG_VISIBLE");
            disconnectDialogVisible = savedInstanceState.getBoolean("IS_DISCONNECT_DIALOG_VISIBLE");
            Logger2.logDebug(logTag);
            // A disconnect that was in progress when the state was saved is shown again.
            // GatewayStateRunnable with 0 is posted after 1500 ms on the current thread's looper.
            // The back arrow is hidden on any restore, in both branches.
            if (savedInstanceState.getBoolean("IS_PROGRESS_DIALOG_SHOWING")) {
                // The flag must be cleared before showDisconnectingState, because that method
                // picks its branch from it.
                progressHidden = false;
                showDisconnectingState();
                Logger2.flush();
                new Handler().postDelayed(new GatewayStateRunnable(this, 0), 1500L);
                Logger2.flush();
                leftNavButton.setVisibility(View.INVISIBLE);
            } else {
                leftNavButton.setVisibility(View.INVISIBLE);
                disconnectingMessage.setVisibility(View.GONE);
                LightingUtils.hideView(progressBar);
            }
        }
        Logger2.logDebug(logTag);
    }

    /**
     * The order matters here. Each dialog's flag is read before the dialog is dismissed, and the
     * spinner's visibility is read before it is hidden, because afterwards both would report
     * hidden.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // The connect dialog is dismissed without touching dialogVisible.
        if (connectDialog != null) {
            connectDialog.dismiss();
        }

        // After dismiss, isShowing would always be false, so the value must be captured first.
        disconnectDialogVisible = (disconnectDialog != null && disconnectDialog.isShowing());

        if (disconnectDialog != null) {
            disconnectDialog.dismiss();
        }

        // Recording this lets onResume and onSaveInstanceState bring the spinner back.
        progressHidden = progressBar.getVisibility() != View.VISIBLE;
        LightingUtils.hideView(progressBar);

        // Balances the registration made in onResume for 22009 and cancels its pending timeout.
        unregisterReceiver();
    }

    /**
     * Dismisses every DialogFragment in host's fragment manager, then replays the dialogs and
     * spinner recorded in the flags. For 22009 it also registers the receiver and starts the
     * timeout, which onPause undoes on each pause.
     */
    @Override
    public final void onResume(){
        super.onResume();
        Logger2.logDebug(logTag);
        // Close dialog fragments still attached to the activity
        FragmentManager fragmentsManager = host.getSupportFragmentManager();
        List<Fragment> fragments = fragmentsManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        if (dialogVisible) {
            showConnectDialog();
        }
        Logger2.logDebug(logTag);
        // showDisconnectDialog sets the flag to true again, so a dialog still open at the next
        // pause is remembered again.
        if (disconnectDialogVisible) {
            showDisconnectDialog();
        }

        // onPause hid the spinner but recorded its state in progressHidden, so it is restored
        // here.
        if (!progressHidden) {
            showDisconnectingState();
        }

        if (errorType==22009) {
            Logger2.logDebug(logTag);
            if (null != getActivity()) {
                IntentFilter gatewayFilter = new IntentFilter("action.saved.gateway.discovered");

                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gatewayReceiver, gatewayFilter);

                // A new handler is created on each resume. Its non-null value is what later lets
                // unregisterReceiver run.
                timeoutHandler = new Handler();
                GatewayStateRunnable timeoutRunnable = new GatewayStateRunnable(this, 1);
                Logger2.logDebug(logTag);
                // The default is 90000 ms (90 s), used only when there are no arguments. If
                // arguments exist without GATEWAY_REBOOT_TIMEOUT, getLong gives 0 and the runnable
                // is posted with no delay.
                long timeout = 90000L;
                if(null!=getArguments()){
                    timeout = getArguments().getLong("GATEWAY_REBOOT_TIMEOUT");
                }
                Logger2.logDebug(logTag);
                timeoutHandler.postDelayed(timeoutRunnable, timeout);
            }
            Logger2.logDebug(logTag);
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Writes the three keys that onViewCreated reads back, with the progress flag stored inverted.
     * If progressBar is null, the key is left out and the restore reads false.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outValues){
        Logger2.flush();
        outValues.putBoolean("IS_DIALOG_VISIBLE", dialogVisible);
        outValues.putBoolean("IS_DISCONNECT_DIALOG_VISIBLE", disconnectDialogVisible);

        if (progressBar != null) {
            outValues.putBoolean("IS_PROGRESS_DIALOG_SHOWING", !progressHidden);
        }
        Logger2.flush();
    }
    /**
     * Dispatches by the clicked view's id. The try-again and troubleshoot branches then check the
     * view's current label or the error type.
     */
    @Override
    public final void onClick(View v) {
        switch(v.getId()){

            // Does nothing without host. Both the button label and the resources are lowercased
            // with the current locale before the case-insensitive compare, so the Wi-Fi and
            // connect labels win over the error type.
            case R.id.btn_try_again:
                Logger2.logDebug(logTag);
                if (null!=host){
                    String tryAgainButtonText = tryAgainButton.getText().toString();
                    tryAgainButtonText = tryAgainButtonText.toLowerCase(getCurrentLocale());
                    if (tryAgainButtonText.equalsIgnoreCase(getResources().getString(R.string.connect_to_wifi).toLowerCase(getCurrentLocale()))) {
                        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(wifiSettingsIntent);
                    } else if (tryAgainButtonText.equalsIgnoreCase(getResources().getString(R.string.connect).toLowerCase(getCurrentLocale()))
                            || tryAgainButtonText.equalsIgnoreCase(getResources().getString(R.string.add_gateway).toLowerCase(getCurrentLocale()))){

                        showConnectDialog();
                    } else {
                        // These types navigate back instead of sending an event.
                        if (errorType==22016
                                || errorType==22001
                                || errorType==22015
                                || errorType==22020
                                || errorType==22024
                                || errorType==22021
                                || errorType==22022) {
                            if (null != getActivity()) {
                                // In flow 0, for these types the cache gets a new
                                // GatewayDiscovery. It also gets a new DiscoveryManager only when
                                // ToggleState.isError is false and the DO_NOT_SHOW_FOR_GW2
                                // preference is false.
                                if ((errorType==22001
                                        || errorType==22020
                                        || errorType==22024
                                        || errorType==22021
                                        || errorType==22022) && discoveryErrorFlow==0){

                                    getCacheManager().setGatewayDiscovery(new GatewayDiscovery(host.getApplicationContext()));

                                    if (!ToggleState.getInstance().isError && !getSettingsManager().getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {

                                        getCacheManager().setDiscoveryManager(new DiscoveryManager(host.getApplicationContext()));
                                    }
                                }

                                if(errorType==22020
                                        || errorType==22024
                                        || errorType==22021
                                        || errorType==22022){
                                    // Flow 0 pops back to the GatewayFindFragment entry and leaves
                                    // it in place, since the flags are 0. Flow 1 pops twice. Any
                                    // other flow does nothing.
                                    if(discoveryErrorFlow==0){
                                        getActivity().getSupportFragmentManager().popBackStack(GatewayFindFragment.class.getCanonicalName(), 0);
                                    }else if(discoveryErrorFlow==1){
                                        ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                                        ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                                    }
                                }else {
                                    ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                                }
                            }
                        } else if(errorType==22023) {
                            // For 22023 only flow 1 pops one entry. In other flows this button is
                            // GONE.
                            if(discoveryErrorFlow==1){
                                ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                            }
                        }else{
                            // Any other type sends TRY_AGAIN_CLICKED to host with the error type
                            // in the bundle.
                            Bundle params = new Bundle();
                            params.putInt("GATEWAY_ERROR_TYPE", errorType);
                            host.handleEvent(params,"TRY_AGAIN_CLICKED");

                        }
                    }
                }

                break;

            // The help icon always sends TROUBLESHOOT_EVENT with the current error type.
            case R.id.settingIconLayout:

                if(null!=host){
                    Bundle params = new Bundle();
                    params.putInt("GATEWAY_ERROR_TYPE", errorType);
                    host.handleEvent(params, "TROUBLESHOOT_EVENT");
                }
                break;
            // For 22013 and 22016 this button disconnects. For any other type it asks host for
            // manual entry, sending the fixed type 22005 rather than errorType.
            case R.id.btn_type_in_manually:
                if(errorType==22013||errorType==22016){
                    showDisconnectDialog();
                }else {
                    if (null != host) {
                        Bundle params = new Bundle();
                        params.putInt("GATEWAY_ERROR_TYPE", 22005);
                        host.handleEvent(params, "TYPE_IN_MANUALLY_CLICKED");
                    }
                }
                break;
            // Wired only in case 22016. It sends the same TRY_AGAIN_CLICKED event as the generic
            // try-again path.
            case R.id.btn_try_again_with_manually:
                if(null!=host){
                    Bundle params = new Bundle();
                    params.putInt("GATEWAY_ERROR_TYPE", errorType);
                    host.handleEvent(params,"TRY_AGAIN_CLICKED");
                }
                break;
            // Decides by troubleshootText's label, not by the tapped view's own text. It sends
            // TROUBLESHOOT_EVENT only while that label is the generic troubleshoot string.
            case R.id.txt_troubleshoot_with_manually:
                if(troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.troubleshoot))){
                    if(null!=host){
                        Bundle params = new Bundle();
                        params.putInt("GATEWAY_ERROR_TYPE", errorType);
                        host.handleEvent(params, "TROUBLESHOOT_EVENT");
                    }
                }
                break;
            case R.id.txt_troubleshoot:
                // The checks run in order and the first matching label wins. A label that matches
                // none, such as the disconnecting text, makes the tap do nothing.
                if(troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.troubleshoot))||troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.help_connect_to_gateway))){
                    if(null!=host){
                        Bundle params = new Bundle();
                        params.putInt("GATEWAY_ERROR_TYPE", errorType);
                        host.handleEvent(params, "TROUBLESHOOT_EVENT");
                    }
                }else if (troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.enter_the_gateway_ip_manually))||
                        troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.enter_the_qr_manually))||troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.connect_to_gateway_manually))) {
                    if (null != host) {
                        Bundle params = new Bundle();
                        // All manual-entry labels send the fixed type 22014 rather than errorType.
                        params.putInt("GATEWAY_ERROR_TYPE", 22014);
                        host.handleEvent(params, "TYPE_IN_MANUALLY_CLICKED");
                    }
                } else if (troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.connect_to_old_wifi))) {
                    Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettingsIntent);
                } else if(troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.connect_to_old_gateway))) {
                    Intent connectOldGateway = new Intent("discover_again_and_reconnect");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(connectOldGateway);
                } else if (troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.disconnect_gateway))) {
                    showDisconnectDialog();
                }else if(troubleshootText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.connect_to_old_gateway))){
                    Bundle params = new Bundle();
                    params.putInt("GATEWAY_ERROR_TYPE", errorType);
                    host.handleEvent(params, "TRY_AGAIN_CLICKED");
                }
                break;
            // For 22023 the pop is inclusive, so the GatewayFindFragment entry is removed too,
            // unlike the try-again path that keeps it. 22020, 22021, 22022 and 22024 pop one
            // entry. Other types send EVENT_BACK_KEY_PRESSED to host with a null bundle.
            case R.id.left_navigation_btn:
                int gatewayErrorType = errorType;
                if (gatewayErrorType==22023) {
                    getActivity().getSupportFragmentManager().popBackStack(GatewayFindFragment.class.getCanonicalName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else if(gatewayErrorType == 22020
                        || gatewayErrorType == 22024
                        || gatewayErrorType == 22021
                        || gatewayErrorType == 22022){
                    host.popBackStackSafely();
                }else{
                    host.handleEvent(null,"EVENT_BACK_KEY_PRESSED");
                }
                break;
        }
        Logger2.logDebug(logTag);
    }
}
