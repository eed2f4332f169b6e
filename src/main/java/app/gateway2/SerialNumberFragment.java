/*
 * Runs a two-step type-in screen: inputMode 0 takes a gateway serial number and inputMode 1 takes
 * a 16-character security code. The next button and the keyboard's done action both call
 * validateInput, which checks the text, stores serialNumberValid or securityTokenValid, redraws
 * the error line through updateErrorState and then calls transitionToNextStep. A valid serial
 * starts exit animations whose listeners are GatewayFindAnimationListener objects. A valid code
 * either connects at once in the enter-IP flow or has the cache manager resolve the gateway. The
 * receiver and field listeners are attached only between onResume and onPause, and the validity,
 * authenticating, keyboard and error flags outlive recreation.
 */
package app.gateway2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.util.AppUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import pairing.ScreenBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SerialNumberFragment extends ActionBarFragment implements View.OnClickListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener {

    /**
     * Passed to every Logger2.logDebug call here and used as the screen name in logScreenEvent.
     */
    public final String logTag = SerialNumberFragment.class.getCanonicalName();
    public View spinnerParentLayout;
    /**
     * Results of the last validateInput run for each mode. transitionToNextStep advances only when
     * the current mode's flag is true, and both flags are saved and restored across recreation.
     */
    public boolean serialNumberValid;
    public boolean securityTokenValid;
    public Button nextButton;
    /**
     * Set only from the saved anyErrorText flag. When it is true, onCreateView shows the error
     * text and the red underline again.
     */
    public boolean hasErrorText = false;
    public EditText inputField;
    /**
     * 0 means serial-number entry, and any other value shows the security-code texts, though
     * validateInput acts only on 0 and 1. Read from the typeInFragmentType argument, defaulting to
     * 0.
     */
    public int inputMode;
    /**
     * Written back into the field by switchToSerialNumber, with the cursor placed after its last
     * character.
     */
    public String savedInput = "";
    /**
     * Kept only when the typed code is exactly 16 characters, so a failed attempt leaves the
     * previous valid code in place.
     */
    public String securityToken;
    /**
     * Normalized form of the last typed serial, stored even when the format check fails.
     */
    public String serialNumber;
    public View serialParentLayout;
    /**
     * True from connectGateway until onConnectionFailed runs or onCreateView finds a new PSK after
     * recreation. When it is restored as true and there is no PSK, the spinner is shown instead of
     * the inputs.
     */
    public boolean authenticating = false;
    public boolean connectionFailed;
    public TextView headerText;
    public TextView errorText;
    public TextView instructionsText;
    /**
     * Set when onCreateView shows the keyboard, either after the delay or on restore. Cleared when
     * the code is accepted or by isNavigationRoot, and saved as KEYBOARD_SHOWN.
     */
    public boolean keyboardShown;
    public boolean errorWasVisible;
    /**
     * Registered in onResume() and unregistered in onPause(), so it only receives broadcasts between those two
     * calls.
     */
    public final ScreenBroadcastReceiver gatewayReceiver = new ScreenBroadcastReceiver(this, 13);

    /**
     * Builds a 300 ms set in which the view slides from one parent width to the right back into
     * place while its alpha rises from 0 to 0.6. The listener with code 3 is set on the alpha
     * animation rather than on the set, so it follows that child's own callbacks.
     */
    public static AnimationSet createHideAnimation(SerialNumberFragment fragment) {
        Logger2.logDebug(fragment.logTag);

        AnimationSet set = new AnimationSet(false);

        Animation alphaAnimation = new AlphaAnimation(0f, .6f);
        alphaAnimation.setDuration(300);

        Animation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,
                1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f);

        translateAnimation.setDuration(300);

        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new GatewayFindAnimationListener(fragment, 3));

        return set;
    }

    public final void onKeyboardShown() {
        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);
    }

    /**
     * Runs only when isAdded() is true and an activity is attached. The authenticating flag is set
     * first, so onSaveInstanceState() saves it if the screen is recreated mid-request.
     */
    public final void connectGateway() {
        Logger2.logDebug(logTag);
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                authenticating = true;
                connectionFailed = false;
                // Analytics event 1201, with type 1 and subtype 2, is sent before any connection
                // work.
                LogModel logModel = new LogModel(activity);
                logModel.setEventCode(1201);
                logModel.setEventTypeCode(1);
                logModel.setEventSubTypeCode(2);
                AnalyticsLogger.getInstance(activity).sendLog(logModel);
                AppDataManager appDataManager = getSettingsManager();
                // The normalized serial and the security token are placed in the settings
                // manager's cache fields before the remote command and loadGateway run.
                String cacheAuthKey = AppUtils.normalizeMacAddress(serialNumber);
                appDataManager.authStateCache = cacheAuthKey;
                appDataManager.registrationCache = securityToken;
                AppDataModel appState = appDataManager.getAppState();
                // Uses serverAddKey and gatewayPort from the current app state. In the enter-IP
                // flow, transitionToNextStep saves serverAddKey just before calling here.
                LightingUtils.sendRemoteCommand(getCacheManager(), appState.serverAddKey, appState.gatewayPort);
                getGatewayRepository().loadGateway();
            }
        }
        Logger2.logDebug(logTag);
    }

    public final void validateInput() {
        Logger2.logDebug(logTag);
        if (inputMode == 0) {
            Logger2.logDebug(logTag);
            String temp = inputField.getText().toString().trim();

            // Colons are turned into dashes so that both separators pass. The pattern then needs
            // six pairs of letters or digits joined by five dashes: ab:12:CD:34:ef:56 becomes
            // ab-12-CD-34-ef-56 and matches, while ab12CD34ef56 fails.
            temp = temp.replaceAll(":", "-");

            Pattern p = Pattern.compile("^([0-9a-zA-Z]{2}[-]){5}([0-9a-zA-Z]{2})$");

            Matcher m = p.matcher(temp.replaceAll(":", "-"));

            boolean isValid = m.matches();
            serialNumber = AppUtils.normalizeMacAddress(temp);

            boolean result;
            if (isValid) {
                AppDataManager appDataManager = getSettingsManager();
                AppDataModel appState = appDataManager.getAppState();
                // In the enter-IP flow, any well-formed serial is accepted without consulting the
                // cache manager.
                if (appState.gwEnterIpFlow) {
                    result = true;
                } else {
                    // A Gateway2 serial logs event 1272 and raises GATEWAY2_DISCOVERED with the
                    // host, unless the DO_NOT_SHOW_FOR_GW2 preference is set. Nothing is sent
                    // without a host, and validity is still decided by isValidGateway afterwards.
                    if (getCacheManager().isGateway2(serialNumber) && !appDataManager.getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {
                        BaseGatewayActivity activity = this.host;
                        if(activity!=null) {
                            LogModel logModel = new LogModel(activity);
                            logModel.setEventCode(1272);
                            logModel.setEventTypeCode(1);
                            logModel.setEventSubTypeCode(3);
                            AnalyticsLogger.getInstance(this.host).sendLog(logModel);
                            this.host.handleEvent(null, "GATEWAY2_DISCOVERED");
                        }
                    }
                    result = getCacheManager().isValidGateway(serialNumber);
                }
            } else {
                result = false;
            }
            // The flag is stored before updateErrorState and transitionToNextStep read it, and the
            // transition does nothing when the flag is false.
            serialNumberValid = result;
            updateErrorState();
            transitionToNextStep();
        } else if(inputMode == 1) {
            Logger2.logDebug(logTag);
            boolean isValid;
            String temp = inputField.getText().toString().trim();
            // Only the exact length is checked after trimming: any 16 characters pass, while 15 or
            // 17 fail.
            if (temp.length() == 16) {
                securityToken = temp;
                isValid = true;
            } else {
                isValid = false;
            }
            securityTokenValid = isValid;
            updateErrorState();
            transitionToNextStep();
        }
        Logger2.logDebug(logTag);
    }
    public final void transitionToNextStep() {
        Logger2.logDebug(logTag);
        // A valid serial starts three exit animations. The field slides one parent width left
        // while fading over 200 ms, the header and instructions share a 300 ms slide-and-fade set,
        // and the next button fades starting 300 ms in. Their listeners carry codes 0, 1 and 2.
        if (inputMode == 0 && serialNumberValid) {
            Logger2.logDebug(logTag);

            Logger2.logDebug(logTag);
            AnimationSet firstAnimationSet = new AnimationSet(false);
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            Animation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                                         TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                                                         TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                                         TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
            translate.setInterpolator(new LinearInterpolator());
            translate.setDuration(200);
            translate.setStartOffset(0);
            alpha.setDuration(200);
            alpha.setStartOffset(0);
            alpha.setInterpolator(new LinearInterpolator());
            firstAnimationSet.addAnimation(translate);
            firstAnimationSet.addAnimation(alpha);

            firstAnimationSet.setAnimationListener(new GatewayFindAnimationListener(this, 0));

            Logger2.logDebug(logTag);
            AnimationSet labelAnimationSet = new AnimationSet(false);
            Animation alphaLabel = new AlphaAnimation(1.0f, 0.0f);
            Animation translateLabel = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                                              TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                                                              TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                                              TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
            translateLabel.setInterpolator(new LinearInterpolator());
            translateLabel.setDuration(300);
            translateLabel.setStartOffset(0);
            alphaLabel.setDuration(300);
            alphaLabel.setStartOffset(0);
            alphaLabel.setInterpolator(new LinearInterpolator());
            labelAnimationSet.addAnimation(translateLabel);
            labelAnimationSet.addAnimation(alphaLabel);


            labelAnimationSet.setAnimationListener(new GatewayFindAnimationListener(this, 1));
            // No duration is set on this fade. Only its 300 ms start offset places it after the
            // label animation.
            Animation alpha4 = new AlphaAnimation(1.0f, 0.0f);
            alpha4.setStartOffset(300);

            alpha4.setAnimationListener(new GatewayFindAnimationListener(this, 2));
            inputField.startAnimation(firstAnimationSet);
            headerText.startAnimation(labelAnimationSet);
            instructionsText.startAnimation(labelAnimationSet);
            nextButton.startAnimation(alpha4);

            Logger2.logDebug(logTag);
        } else if(inputMode==1 && securityTokenValid) {
            LightingUtils.hideKeyboard(nextButton);
            keyboardShown = false;

            AppDataManager appDataManager = getSettingsManager();
            // In the enter-IP flow the spinner replaces the inputs, and serverAddKey is rebuilt
            // from the stored port and IP and saved. connectGateway then reads it back from the
            // app state.
            if(appDataManager.getAppState().gwEnterIpFlow) {
                hideInputViews();
                AppDataModel appState = appDataManager.getAppState();
                appState.serverAddKey = AppUtils.buildCoapUrl(appState.gatewayPort, appState.gatewayIp);
                appDataManager.saveAppState(appState);
                connectGateway();
            } else {
                // Otherwise the serial is resolved through the cache manager. Success only swaps
                // in the spinner, while failure logs 1303/13031 and reports a failure without the
                // error broadcast.
                if(getCacheManager().resolveGateway(serialNumber)) {
                    hideInputViews();
                } else {
                    AnalyticsLogger.getInstance(getContext()).logModel(1303, null, 13031);
                    onConnectionFailed(false);
                }
            }
        }
        Logger2.logDebug(logTag);
    }

    public final void hideInputViews() {
        Logger2.logDebug(logTag);
        serialParentLayout.setVisibility(View.GONE);
        LightingUtils.showSpinner(getActivity(), spinnerParentLayout);
        // The back button becomes INVISIBLE rather than GONE, so the action bar keeps its layout
        // while the spinner shows.
        leftNavButton.setVisibility(View.INVISIBLE);
        Logger2.logDebug(logTag);
    }

    public final void setMaxLength(EditText temp, int length) {
        Logger2.logDebug(logTag);
        // Replaces every existing input filter with a single length limit.
        temp.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(length)
        });
        Logger2.logDebug(logTag);
    }

    public final void switchToSerialNumber() {
        Logger2.logDebug(logTag);
        inputMode = 0;
        // updateTexts runs first, so the serial length limit rather than the security one applies
        // when savedInput is put back.
        updateTexts();
        if (savedInput != null) {
            inputField.setText(savedInput);
            inputField.setSelection(savedInput.length());
        }
        nextButton.setText(getString(R.string.next));
        Logger2.logDebug(logTag);
    }

    public final void updateTexts() {
        Logger2.logDebug(logTag);

        // Each call resets the header, instructions, hint and length filter for the current mode.
        // updateErrorState also calls it when a serial fails.
        if( inputMode == 0) {
            headerText.setText(getString(R.string.type_in_the_serial_number));
            instructionsText.setText(getString(R.string.youll_find_it_on_the_back_of_y));
            setMaxLength(inputField, getResources().getInteger( R.integer.max_char_length_serial_number));
            inputField.setHint(getString(R.string.serial_number));
        } else {
            headerText.setText(getString(R.string.type_in_the_security_code));
            instructionsText.setText(getString(R.string.youll_find_it_on_the_back_of_y));
            inputField.setHint(getString(R.string.security_code));
            setMaxLength(inputField, getResources().getInteger( R.integer.max_char_length_security_token));
        }
        Logger2.logDebug(logTag);
    }

    public final void onConnectionFailed(boolean error) {
        Logger2.logDebug(logTag);
        // true additionally sends a local action.error.occurred broadcast. Both cases clear
        // authenticating and, if there is a host, raise FRAGMENT_GATEWAY_NOT_FOUND_FROM_TYPE_IN.
        if(error) {
            Intent networkIntent = new Intent("action.error.occurred");
            LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                    .sendBroadcast(networkIntent);
        }
        authenticating = false;
        if(this.host!=null) {
            this.host.handleEvent(null, "FRAGMENT_GATEWAY_NOT_FOUND_FROM_TYPE_IN");
        }
        Logger2.logDebug(logTag);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logDebug(logTag);

        View view = inflater.inflate(R.layout.fragment_type_serial_number, container, false);
        Bundle arguments = getArguments();
        // Without arguments, inputMode keeps its current value, which is 0 for a new instance.
        if(arguments != null) {
            inputMode = arguments.getInt("typeInFragmentType", 0);
        }

        Logger2.logDebug(logTag);
        serialParentLayout = view.findViewById(R.id.typeInSerialParentLayout);
        spinnerParentLayout = view.findViewById(R.id.spinnerParentLayout);

        nextButton = view.findViewById(R.id.button);
        nextButton.setOnClickListener(this);

        inputField = view.findViewById(R.id.inputGatewayUid);
        headerText = view.findViewById(R.id.headerText);
        errorText = view.findViewById(R.id.errorTextSerialNumber);
        instructionsText = view.findViewById(R.id.serialNumberInstructions);
        inputField.requestFocus();

        // The keyboard comes up once the screen has settled
        new Handler().postDelayed(() -> {
            LightingUtils.showKeyboard(inputField);
            keyboardShown = true;
            onKeyboardShown();
        }, 200);
        Logger2.logDebug(logTag);

        // The texts and length limit follow the mode read above, before any saved state is
        // applied.
        updateTexts();
        setupActionBar();

        if(savedInstanceState!=null) {
            serialNumberValid = savedInstanceState.getBoolean("serialNumberKey", false);
            securityTokenValid = savedInstanceState.getBoolean("securityTokenKey", false);
            hasErrorText = savedInstanceState.getBoolean("anyErrorText", false);
            savedInstanceState.getBoolean("serialErrorText", false);
            savedInstanceState.getBoolean("securityErrorText", false);
            authenticating = savedInstanceState.getBoolean("IS_AUTHENTICATING", false);

            // Reopens the keyboard at once when it was showing before recreation, in addition to
            // the delayed call above.
            if(savedInstanceState.getBoolean("KEYBOARD_SHOWN", false)) {
                LightingUtils.showKeyboard(inputField);
                keyboardShown = savedInstanceState.getBoolean("KEYBOARD_SHOWN", false);
                onKeyboardShown();
            }

            // A request was in flight when the screen was recreated. With no new PSK yet, the
            // spinner is shown again. With one present, the flag is cleared and the host is told
            // SERIAL_NUMBER_VALIDATION_COMPLETED.
            if(authenticating) {
                if(TextUtils.isEmpty(getSettingsManager().getNewPsk())) {
                    hideInputViews();
                } else {
                    Logger2.logDebug(logTag);
                    authenticating = false;
                    if(this.host!=null) {
                        this.host.handleEvent(null, "SERIAL_NUMBER_VALIDATION_COMPLETED");
                    }
                    Logger2.logDebug(logTag);
                }
            }

            if (hasErrorText) {
                Logger2.logDebug(logTag);
                errorText.setVisibility(View.VISIBLE);
                inputField.setBackground(getResources().getDrawable(R.drawable.red_line, null));
                Logger2.logDebug(logTag);
            }
        }

        // Screen event 1124 is logged on every view creation, including recreation.
        AnalyticsLogger.getInstance(getContext()).logScreenEvent(1124, null, logTag);

        return view;
    }

    public final void updateErrorState() {
        Logger2.logDebug(logTag);
        // Valid input hides the error and restores the white underline, while invalid input shows
        // the error with a red underline. For the serial only updateTexts runs, so errorText keeps
        // whatever message it already had. The security code sets its own message.
        if(inputMode == 0) {
            if(serialNumberValid) {
                errorText.setVisibility(View.INVISIBLE);
                inputField.setBackground(getResources().getDrawable(R.drawable.white_line, null));
            } else {
                errorText.setVisibility(View.VISIBLE);
                inputField.setBackground(getResources().getDrawable(R.drawable.red_line, null));
                updateTexts();
            }
        } else {
            if(securityTokenValid) {
                errorText.setVisibility(View.INVISIBLE);
                inputField.setBackground(getResources().getDrawable(R.drawable.white_line, null));
            } else {
                errorText.setVisibility(View.VISIBLE);
                inputField.setBackground(getResources().getDrawable(R.drawable.red_line, null));
                errorText.setText(getString(R.string.the_security_key_should_be_dig));
            }
        }
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logDebug(logTag);
        // Undoes onResume(). The listeners are detached so no editor or focus callbacks reach a fragment
        // without a registered receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gatewayReceiver);
        inputField.setOnEditorActionListener(null);
        inputField.setOnFocusChangeListener(null);
        // Captured before the keyboard and spinner are hidden. onSaveInstanceState() saves this value rather than
        // the current visibility.
        errorWasVisible = errorText != null && errorText.getVisibility() == View.VISIBLE;
        LightingUtils.hideKeyboard(inputField);
        LightingUtils.hideView(spinnerParentLayout);
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onResume() {
        Logger2.logDebug(logTag);
        super.onResume();
        // Six actions. The same receiver instance is unregistered in onPause().
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.gw.details.received");
        intentFilter.addAction("action.notification.received");
        intentFilter.addAction("action.get.new.psk.status");
        intentFilter.addAction("action.gateway.error.received");
        intentFilter.addAction("action.psk.expired");
        intentFilter.addAction("action.gateway.resolved");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gatewayReceiver, intentFilter);
        inputField.setOnEditorActionListener(this);
        inputField.setOnFocusChangeListener(this);
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger2.logDebug(logTag);
        // Key names must match those read back in onCreateView.
        outState.putBoolean("serialNumberKey", serialNumberValid);
        outState.putBoolean("securityTokenKey", securityTokenValid);
        outState.putBoolean("IS_AUTHENTICATING", authenticating);
        outState.putBoolean("KEYBOARD_SHOWN", keyboardShown);
        if(errorWasVisible) {
            outState.putBoolean("anyErrorText", true);
        } else {
            outState.putBoolean("anyErrorText", false);
        }
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        Logger2.logDebug(logTag);
        super.onViewStateRestored(savedInstanceState);
        // The watcher is attached after super restores the field's state, so the restored text
        // does not pass through it.
        TextWatcher serialNumberWatcher = new SerialNumberTextWatcher(this);
        inputField.addTextChangedListener(serialNumberWatcher);
        Logger2.logDebug(logTag);
    }

    @Override
    public final void onClick(View v) {

        Logger2.logDebug(logTag);
        int id = v.getId();
        // The next button validates. The back arrow returns from code entry to serial entry in
        // place, and from serial entry it pops the activity's back stack.
        if(id == R.id.button) {
            validateInput();
        } else if(id == R.id.left_navigation_btn) {
            LightingUtils.fadeIn(leftNavButton);
            if(inputMode == 1) {
                switchToSerialNumber();
            } else {
                if(getActivity()!=null) {
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
            }
        } else {
            Logger2.logDebug(logTag);
        }
        Logger2.logDebug(logTag);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger2.logDebug(logTag);
        // Only the done action triggers validation. Both paths return false, so the event is never
        // reported as consumed.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            validateInput();
            return false;
        }
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Logger2.logDebug(logTag);
        if(v.getId() == inputField.getId()) {
            // Leaving the field in serial mode hides a visible error and resets the underline,
            // while in code mode the error stays. Gaining focus keeps the red underline only while
            // the error is visible.
            if (!hasFocus && inputMode == 0) {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.INVISIBLE);
                    inputField.setBackground(getResources().getDrawable(R.drawable.white_line, null));
                }
            } else if (hasFocus) {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.VISIBLE);
                    inputField.setBackground(getResources().getDrawable(R.drawable.red_line, null));
                } else {
                    inputField.setBackground(getResources().getDrawable(R.drawable.white_line, null));
                }
            }
        }
        Logger2.logDebug(logTag);
    }

    @Override
    public final void setupActionBar() {
        Logger2.logDebug(logTag);
        super.setupActionBar();
        // The back arrow is shown, and its clicks go to this fragment's onClick.
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        leftNavButton.setOnClickListener(this);
        Logger2.logDebug(logTag);
    }

    @Override
    public final boolean isNavigationRoot() {
        // Always returns false. In code mode it also switches the screen back to serial entry, and
        // it clears keyboardShown on every call.
        Logger2.logDebug(logTag);
        boolean result = false;
        if(inputMode == 1) {
            switchToSerialNumber();
        }
        keyboardShown = false;
        return result;
    }
}
