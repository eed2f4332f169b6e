/*
 * Shows a help screen with call, email, community-forum and self-help rows, where call and email
 * depend on contact details requested per country. onCreateView wires the rows and either restores
 * saved state, re-parsing the saved JSON response with Gson, or starts loadContactDetails.
 * contactReceiver listens for ACTION_CONTACT_DETAILS_RECEIVED between onResume and onPause. A tap
 * on call or email acts only when apiResponseCode is 200; otherwise it counts a retry, records the
 * tapped row in userAction and requests the details again. Calling either dials one number, lists
 * several in a dialog, or shows an inactive list, and dialogShown plus telephonyAvailable let that
 * dialog reappear after a pause or recreation.
 */
package app.cookies;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.model.ContactDetail;
import com.selravik.tradfri.lighting.common.model.ContactDetails;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.filter2.ActionBarFragment;
import app.gateway.DismissHandler;
import app.layout.LightingUtils;
import app.pairing.ClickDispatcher;
import pairing.ScreenBroadcastReceiver;

public class NeedHelpFragment extends ActionBarFragment implements View.OnClickListener {

    public View rootView;
    public RelativeLayout emailLayout;
    public RelativeLayout callLayout;
    /**
     * Raw contact-info response kept as text so it can go into the Bundle and be parsed back into
     * contactDetails on recreation.
     */
    public String contactInfoResponse;

    public ContactDetails contactDetails;
    /**
     * Both flags start true, so the rows look enabled until setCallEnabled or setEmailEnabled
     * changes them; they are saved and restored with the instance state.
     */
    public boolean callSupportEnabled = true;
    public boolean emailSupportEnabled = true;
    public ImageView callUsIcon;
    public TextView callUsTitle;
    public TextView callUsDesc;
    public ImageView emailIcon;
    public TextView emailTitle;
    public TextView emailDesc;
    /**
     * Only 200 lets the call and email rows act; any other value, including the initial 0, turns a
     * tap into a new request.
     */
    public int apiResponseCode;
    public int apiAttempt;
    public AlertDialog callDialog;
    /**
     * Set by showCallDialog and cleared by dismissDialog; while true, onResume shows the dialog
     * again, with telephonyAvailable choosing the active or inactive list.
     */
    public boolean dialogShown;
    public boolean telephonyAvailable;
    public static final int USER_ACTION_NONE = 0;
    public int userAction = USER_ACTION_NONE;
    /**
     * Registered in onResume and unregistered in onPause, so the contact-details broadcast reaches
     * it only while the screen is resumed.
     */
    public final ScreenBroadcastReceiver contactReceiver = new ScreenBroadcastReceiver(this, 18);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.need_help_fragment_layout, container, false);
        setupActionBar();

        emailLayout = rootView.findViewById(R.id.email_us_layout);
        emailLayout.setOnClickListener(this);
        callLayout = rootView.findViewById(R.id.call_us_layout);
        callLayout.setOnClickListener(this);
        RelativeLayout askCommunity = rootView.findViewById(R.id.ask_community_layout);
        askCommunity.setOnClickListener(this);


        callUsIcon = rootView.findViewById(R.id.call_us_icon_iv);
        callUsTitle = rootView.findViewById(R.id.call_us_title_tv);
        callUsDesc = rootView.findViewById(R.id.call_us_desc_tv);

        emailIcon = rootView.findViewById(R.id.email_icon_iv);
        emailTitle = rootView.findViewById(R.id.email_title_tv);
        emailDesc = rootView.findViewById(R.id.email_desc_tv);

        View selfHelp = rootView.findViewById(R.id.self_help_layout);
        selfHelp.setOnClickListener(this);

        // A non-null Bundle means recreation: every saved field is read back and no new request is
        // made, while a fresh start calls loadContactDetails instead.
        if (savedInstanceState != null) {
            apiAttempt = savedInstanceState.getInt(API_ATTEMPT);
            userAction = savedInstanceState.getInt(USER_ACTION);
            apiResponseCode = savedInstanceState.getInt(API_RESPONSE_CODE);
            callSupportEnabled = savedInstanceState.getBoolean(ENABLED_CALL_SUPPORT);
            emailSupportEnabled = savedInstanceState.getBoolean(ENABLED_EMAIL_SUPPORT);
            contactInfoResponse = savedInstanceState.getString(CONTACT_INFO_RESPONSE);
            dialogShown = savedInstanceState.getBoolean(DIALOG_SHOWN);
            telephonyAvailable = savedInstanceState.getBoolean(TELEPHONY_AVAILABLE);

            // Null or empty saved text leaves contactDetails null; callSupport, sendEmail and the
            // re-show in onResume all read from it, so they need a parsed response first.
            contactDetails = !TextUtils.isEmpty(contactInfoResponse) ? new Gson().fromJson(contactInfoResponse, ContactDetails.class) : null;

        } else {
            loadContactDetails();
        }
        // Applies the default or restored flags to the row views, so it must stay after the
        // findViewById calls above.
        setCallEnabled(callSupportEnabled);
        setEmailEnabled(emailSupportEnabled);


        return rootView;
    }

    /**
     * Lower-cases the country from resolveSupportedCountry with Locale.ROOT so the path does not
     * depend on the device locale (a resolved "SE" becomes "se" in the URL), then hands the full
     * contact-info URL to the controller's setGatewayName.
     */
    public final void loadContactDetails() {
        GatewayController controller = getGatewayRepository();
        GatewayDetails gatewayDetail = getCacheManager().getGatewayDetails();

        String country = LightingUtils.resolveSupportedCountry(host,gatewayDetail).toLowerCase(Locale.ROOT);

        controller.setGatewayName("https://support-details.example/" + country + "/contactinfo");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismisses a visible dialog so it does not outlive the paused screen; dialogShown is not
        // changed here, which is what lets onResume show it again.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(contactReceiver);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the number list from contactDetails and reuses the saved telephonyAvailable
        // choice for the re-shown dialog.
        if (dialogShown) {
            showCallDialog(getPhoneNumbers(contactDetails.getContactDetails()), telephonyAvailable);
        }
        IntentFilter intentFilter = new IntentFilter("ACTION_CONTACT_DETAILS_RECEIVED");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(contactReceiver, intentFilter);
    }

    private static final String API_ATTEMPT = "API_ATTEMPT";
    private static final String USER_ACTION = "USER_ACTION";
    private static final String CONTACT_INFO_RESPONSE = "CONTACT_INFO_RESPONSE";
    private static final String DIALOG_SHOWN = "DIALOG_SHOWN";
    private static final String ENABLED_CALL_SUPPORT = "ENABLED_CALL_SUPPORT";
    private static final String ENABLED_EMAIL_SUPPORT = "ENABLED_EMAIL_SUPPORT";
    private static final String API_RESPONSE_CODE = "API_RESPONSE_CODE";
    private static final String TELEPHONY_AVAILABLE = "TELEPHONY_AVAILABLE";

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt(API_ATTEMPT, apiAttempt);
        outState.putInt(USER_ACTION, userAction);
        outState.putInt(API_RESPONSE_CODE, apiResponseCode);
        outState.putBoolean(ENABLED_CALL_SUPPORT, callSupportEnabled);
        outState.putBoolean(ENABLED_EMAIL_SUPPORT, emailSupportEnabled);
        outState.putString(CONTACT_INFO_RESPONSE, contactInfoResponse);
        outState.putBoolean(DIALOG_SHOWN, dialogShown);
        outState.putBoolean(TELEPHONY_AVAILABLE, telephonyAvailable);
    }

    /**
     * Keeps input order and skips entries whose phone is null or empty; details with phones "A",
     * "" and "B" give ["A", "B"]. The input list must be non-null.
     */
    public static ArrayList<String> getPhoneNumbers(List<ContactDetail> contactDetail) {
        ArrayList<String> contactNumbers = new ArrayList<>();
        for (ContactDetail detail : contactDetail) {
            if (!TextUtils.isEmpty(detail.getPhone()))
                contactNumbers.add(detail.getPhone());
        }
        return contactNumbers;
    }

    @Override
    public final void onClick(View v) {
        // For call and email, a stored 200 acts at once; any other code counts the attempt, stores
        // 2 for call or 1 for email in userAction and requests the details again.
        switch (v.getId()) {
            case R.id.call_us_layout:
                if (apiResponseCode == 200) {
                    AnalyticsLogger.getInstance(host).logScreenEvent(1279, "", "");
                    callSupport();
                } else {
                    apiAttempt++;
                    userAction = 2;
                    loadContactDetails();
                }
                break;
            case R.id.email_us_layout:
                if (apiResponseCode == 200) {
                    AnalyticsLogger.getInstance(host).logScreenEvent(1280, "", "");
                    sendEmail();
                } else {
                    apiAttempt++;
                    userAction = 1;
                    loadContactDetails();
                }
                break;
            case R.id.ask_community_layout:
                AnalyticsLogger.getInstance(host).logScreenEvent(1278, "", "");
                Uri uri = LightingUtils.parseUri("https://forum.example/t5/smart-home/bd-p/AskCommunity");
                LightingUtils.openUri(host, uri);
                break;
            case R.id.self_help_layout:
                AnalyticsLogger.getInstance(host).logScreenEvent(1277, "", "");

                Bundle args = new Bundle();
                args.putInt("TroubleshootType", 519);

                host.handleEvent(args, "GET_HELP_LEARN_MORE");

                break;
            case R.id.left_navigation_btn:
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
            default:
                Logger2.logDebug("pf.s");
                break;


        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.need_help);
        leftNavButton.setOnClickListener(this);
    }

    /**
     * Does nothing when getContext() is null. If the device has telephony and the phone can call, several
     * numbers give a tappable list and exactly one number dials directly. Everything else,
     * including a null TelephonyManager, shows the inactive list.
     */
    public final void callSupport() {
        if (getContext() != null) {
            // Reads contactDetails before any check, so a parsed response must already be present.
            ArrayList<String> phNos = getPhoneNumbers(contactDetails.getContactDetails());
            if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                TelephonyManager telephonyManager = (TelephonyManager)
                        getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // GSM and CDMA phones need a ready SIM card, SIP phones can always call
                if (telephonyManager != null) {
                    // A phone type that is none of GSM, CDMA or SIP, such as PHONE_TYPE_NONE,
                    // fails this test and reaches the inactive list below.
                    if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ||
                            telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM ?
                            telephonyManager.getSimState() ==
                                    TelephonyManager.SIM_STATE_READY :
                            telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_SIP)) {
                        if (phNos.size() > 1) showCallDialog(phNos, true);
                        else if (phNos.size() == 1) dialNumber(phNos.get(0));
                        //do nothing if empty number list :/
                        return;
                    }
                }
            }
            showCallDialog(phNos, false);
        }
    }

    public final void sendEmail() {

        // Uses only the first contact detail's email, trimmed; the list must be non-empty and that
        // entry's email non-null.
        String mailTo = contactDetails.getContactDetails().get
                (0).getEmail().trim();
        String subject = "Dummy Subject";
        String body = "Please do not raise bug for that, text and Subject will change";

        Uri uri = Uri.parse("mailto:" + mailTo +
                "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));

        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and the
        // chooser asks the user to pick one; subject and body were percent-encoded so they survive
        // inside the query.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);

        Intent emailChooser = Intent.createChooser(emailIntent, "");
        startActivity(emailChooser);
    }

    /**
     * Stores the flag first so onSaveInstanceState saves the current state, then disables the row
     * so it takes no taps and swaps the icon and both text colours to their disabled variants.
     */
    public final void setCallEnabled(boolean isEnabled) {
        this.callSupportEnabled = isEnabled;
        callLayout.setEnabled(isEnabled);

        callUsIcon.setImageResource(isEnabled ? R.drawable.ic_call : R.drawable.ic_call_disabled);
        callUsTitle.setTextColor(LightingUtils.getColorCompat(getContext(), isEnabled ? R.color.color_text_primary : R.color.color_disabled_primary));
        callUsDesc.setTextColor(LightingUtils.getColorCompat(getContext(), isEnabled ? R.color.color_text_CTA : R.color.color_disabled_primary));
    }

    public final void setEmailEnabled(boolean isEnabled) {
        this.emailSupportEnabled = isEnabled;
        emailLayout.setEnabled(isEnabled);

        emailIcon.setImageResource(isEnabled ? R.drawable.ic_email : R.drawable.ic_email_disabled);
        emailTitle.setTextColor(LightingUtils.getColorCompat(getContext(), isEnabled ? R.color.color_text_primary : R.color.color_disabled_primary));
        emailDesc.setTextColor(LightingUtils.getColorCompat(getContext(), isEnabled ? R.color.color_text_CTA : R.color.color_disabled_primary));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; when no app handles it, the exception is caught and the log flushed.
     */
    public final void dialNumber(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.flush();
        }
    }

    /**
     * The two flags are recorded before the early return, so a repeated request while the dialog
     * is visible still updates the saved state without building a second dialog.
     */
    public final void showCallDialog(ArrayList<String> phNos, boolean success) {
        dialogShown = true;
        telephonyAvailable = success;
        if (callDialog != null && callDialog.isShowing()) return;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = View.inflate(getContext(), R.layout.call_us_dialog, null);
        dialogBuilder.setView(dialogView);
        ListView listView = dialogView.findViewById(R.id.call_us_list_view);
        View okButton = dialogView.findViewById(R.id.ok_button);
        // success picks the active item layout, a cancelable dialog with no OK button and an item
        // listener given the numbers; otherwise the inactive layout and a dialog that back and
        // outside taps cannot close, leaving the OK button (ClickDispatcher kind 28).
        int itemLayout = success ?
                R.layout.call_us_list_item_active : R.layout.call_us_list_item_inactive;
        if (success) {
            dialogBuilder.setCancelable(true);
            okButton.setVisibility(View.GONE);
            listView.setOnItemClickListener(new LanguageItemClickListener(this, phNos));
        } else {
            dialogBuilder.setCancelable(false);
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new ClickDispatcher(this, 28));
        }

        listView.setAdapter(new ArrayAdapter<>(getContext(), itemLayout, R.id.call_item, phNos));

        callDialog = dialogBuilder.create();
        callDialog.setOnDismissListener(new DismissHandler(this, 2));
        callDialog.show();
        LightingUtils.setDialogWidth(getActivity(), callDialog);
    }

    /**
     * Clears dialogShown first so onResume will not bring the dialog back, then dismisses it if
     * visible.
     */
    public final void dismissDialog() {
        dialogShown = false;
        if (callDialog != null && callDialog.isShowing()) callDialog.dismiss();

    }

    /** The contact details' answer turns the call and email rows on or off. */
    public final void enableCall(boolean isEnabled) {
        setCallEnabled(isEnabled);
    }

    /**
     * Email counterpart of enableCall; setEmailEnabled also stores the flag for saving.
     */
    public final void enableEmail(boolean isEnabled) {
        setEmailEnabled(isEnabled);
    }
}
